/*
 * Builds the app's notifications on one channel, and a tap on any of them opens MainActivity.
 * createNotification, which getMyActivityNotification4AppInfo also calls, uses the app label as
 * title and a fixed status string as text. getMyActivityNotification takes its title and text from
 * the caller, and both paths go through build. build does not create the channel, so the channel
 * must already exist before these notifications are posted on Android 8 and later.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.selririx.seaproxy.R
import com.selririx.seaproxy.module.main.MainActivity

/**
 * The app's notifications on the "COM.SEAPROXY.INFO" channel; a tap opens the main screen.
 */
object NotificationHelper {
    private const val CHANNEL_ID = "COM.SEAPROXY.INFO"

    // the app info notification (id 10003): app name and the disconnected status
    fun createNotification(context: Context): Notification =
        build(context, context.applicationInfo.loadLabel(context.packageManager).toString(), context.getString(R.string.t2))

    fun getMyActivityNotification4AppInfo(context: Context): Notification = createNotification(context)

    // the connection status notification (id 10005): the node's name and a description
    fun getMyActivityNotification(context: Context, city: String, description: String): Notification =
        build(context, city, description)

    private fun build(context: Context, title: String, text: String): Notification {
        // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a second
        // copy.
        val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 is the same for every notification, so all of them share one
        // PendingIntent. UPDATE_CURRENT refreshes that intent, and Android 12 and later require a
        // mutability flag such as IMMUTABLE.
        val pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pending)
            .setOnlyAlertOnce(true)
            .build()
    }
}
