/*
 * Helpers for the home screen; country lookup and byte formatting forward to CountryUtils and
 * ByteFormatter.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network check, the user's country and byte formatting for the home screen.
 */
object AppUtils {
    fun isNetworkConnected(context: Context): Boolean {
        // With no active network, activeNetworkInfo is null and the safe call gives false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun getCountry(context: Context?): String = CountryUtils.getCountry(context)

    fun formatBytes(bytes: Long): String = ByteFormatter.format(bytes)
}
