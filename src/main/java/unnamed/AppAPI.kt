/*
 * Fixed API identity; API calls AppConfig each time it is read, so it is never cached here.
 */
package unnamed

/**
 * The app's API identity: base URL (from AppConfig), app id, and the key the token request is
 * encrypted with.
 */
object AppAPI {
    val API: String get() = AppConfig.getApiUrl()

    const val appId = "seaproxy-app"

    const val appKey = "seaproxy-app-key"
}
