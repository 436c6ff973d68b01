/*
 * Keeps one process-wide list of live activities. Callers add and remove activities, and reset
 * finishes the ones still open; all three methods lock the same instance, so their list changes
 * never interleave.
 */
package unnamed

import android.app.Activity

/**
 * Holds the activities that are alive, so they can all be closed at once.
 */
class ActivityLifecycleHelper private constructor() {
    private val activities = ArrayList<Activity>()

    companion object {
        private val instance = ActivityLifecycleHelper()

        @JvmStatic
        fun getInstance(): ActivityLifecycleHelper = instance
    }

    @Synchronized
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    // Finishes every registered activity and forgets them.
    @Synchronized
    fun reset() {
        // Copying first lets the list be cleared before any finish call runs.
        val all = ArrayList(activities)
        activities.clear()
        all.forEach { if (!it.isFinishing) it.finish() }
    }
}
