/*
 * Wraps an activity-result launcher registered on the fragment. launch stores the callback and
 * then starts the intent, and each result goes to whichever callback was stored last.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Shows the system's VPN permission dialog (the Intent from VpnService.prepare) and hands its
 * result to the callback. Created while the fragment is constructed.
 */
class VpnPermissionLauncher(fragment: Fragment) {
    private var callback: ((ActivityResult) -> Unit)? = null

    /**
     * Registration happens while this object is constructed. AndroidX requires it before the
     * fragment is created and throws IllegalStateException later.
     */
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        callback?.invoke(result)
    }

    fun launch(intent: Intent, callback: (ActivityResult) -> Unit) {
        this.callback = callback
        launcher.launch(intent)
    }
}
