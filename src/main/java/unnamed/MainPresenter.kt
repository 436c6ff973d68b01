/*
 * Listens for the system broadcast sent when system dialogs close, and reads its reason extra to
 * tell the home key from the recent-apps key. The receiver is registered on the activity at
 * construction. release unregisters it and drops the activity and listener references.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Watches the home and recent-apps keys for the main screen: the home key leaves the app
 * (ExitListener.onExit), the recent-apps key only interrupts it (onCancel).
 */
class MainPresenter(private var activity: Activity?, private var listener: ExitListener?) {

    interface ExitListener {
        fun onExit()
        fun onCancel()
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Other reasons, or a missing extra, are ignored. After release the listener is null,
            // so a late broadcast does nothing.
            when (intent.getStringExtra("reason")) {
                "homekey" -> listener?.onExit()
                "recentapps" -> listener?.onCancel()
            }
        }
    }

    init {
        @Suppress("DEPRECATION")
        ContextCompat.registerReceiver(activity!!, receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), ContextCompat.RECEIVER_EXPORTED)
    }

    fun release() {
        // A second release finds activity null and skips unregistering, so it does not throw.
        activity?.unregisterReceiver(receiver)
        activity = null
        listener = null
    }
}
