/*
 * Ignores taps that come too close together, timed separately for each view.
 */
package unnamed

import android.os.SystemClock
import android.view.View

/**
 * Drops repeated taps on the same view.
 */
object ClickUtils {
    private const val MIN_CLICK_INTERVAL = 500L

    // true when the view was clicked less than 500 ms ago; the click time is kept in the view's tag
    fun isFastClick(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = view.getTag(ViewTags.tagId) as? Long
        // The tag is updated on every call, so each tap, even an ignored one, starts a new 500 ms
        // window.
        view.setTag(ViewTags.tagId, now)
        return last != null && now - last < MIN_CLICK_INTERVAL
    }
}
