/*
 * Collects the device identity values sent to the API and holds the connect timer's shared state.
 * The timer fields are volatile, so a write from one thread is seen by readers on others without
 * locking. getGpAdsKey blocks on a Play services call.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.TimeZone
import java.util.UUID

/**
 * Device facts sent to the API, and the running connection's elapsed time.
 */
object DeviceInfo {
    // elapsed time of the current connection, counted by the connect timer
    @Volatile var connectedSeconds = 0L
    /**
     * Kept in the "HH:mm:ss" form, matching ConnectDefaults.DEFAULT_TIME.
     */
    @Volatile var connectedTime = "00:00:00"
    // the elapsed time when the last connection ended
    @Volatile var lastConnectedTime = "00:00:00"

    // ANDROID_ID, or a random id kept in the prefs store when the device has none
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // ANDROID_ID can be null or empty; either sends the lookup to the stored id.
        if (!androidId.isNullOrEmpty()) return androidId
        val prefs = AppInfoPrefs.get()
        // The fallback id is made once and stored, so later calls return the same value; this
        // needs AppInfoPrefs.init to have run.
        return prefs.getString("key_device_id") ?: UUID.randomUUID().toString().also { prefs.putString("key_device_id", it) }
    }

    // the Google Play advertising id (blocking: call off the main thread)
    fun getGpAdsKey(context: Context): String = AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""

    // the device's time zone area, e.g. "Europe/Paris"
    fun getArea(context: Context): String = TimeZone.getDefault().id
}
