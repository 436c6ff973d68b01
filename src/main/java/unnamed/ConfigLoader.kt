/*
 * Lazily created single instance; prepare suspends as long as TokenUtil.getToken does and ignores
 * the token it returns.
 */
package unnamed

import android.content.Context

/**
 * Prepares the API access the config requests need: fetches (or reuses) the API token.
 */
class ConfigLoader private constructor() {
    suspend fun prepare(context: Context) {
        TokenUtil.getToken(context)
    }

    companion object {
        val instance: ConfigLoader by lazy { ConfigLoader() }
    }
}
