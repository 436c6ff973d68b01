/*
 * Lets a ViewModelProvider build a ConnectionViewModel that needs the activity; the unchecked cast
 * expects ConnectionViewModel to be the class asked for.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the ConnectionViewModel for an activity.
 */
class ConnectionViewModelFactory(private val activity: Activity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ConnectionViewModel(activity) as T
}
