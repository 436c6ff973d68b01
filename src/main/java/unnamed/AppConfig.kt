/*
 * Reads the API settings. The two URLs come from system properties on every call, so a property
 * set later is used by the next call.
 */
package unnamed

/**
 * API settings. The API base URL and the geo lookup base come from the system properties
 * `seaproxy.api.base` and `seaproxy.geo.base`; without them, a local address.
 */
object AppConfig {
    fun getApiUrl(): String = System.getProperty("seaproxy.api.base", "http://127.0.0.1:8080/")

    fun getGeoUrl(): String = System.getProperty("seaproxy.geo.base", "http://127.0.0.1:8080/")

    fun getAppsId(): String = "seaproxy"

    fun getSoftwareKey(): String = "seaproxy-software"
}
