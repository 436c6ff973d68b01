/*
 * Registry of LiveData channels by key, each made on first request and kept for the life of the
 * process. Every get with the same key returns the same Event, whatever type was asked for.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * App-wide events: one LiveData per key. post() sets the value on the main thread and posts it
 * from any other thread.
 */
object EventBus {
    private val events = HashMap<String, Event<*>>()

    class Event<T> : MutableLiveData<T>() {
        private var version = 0

        fun post(value: T) {
            // The version goes up before the value is set, so observers that subscribed before
            // this post see a higher version.
            version++
            if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
        }

        // An observer gets the events posted after it subscribed, not one left from before (a new
        // home screen must not act on an old auto-connect request).
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val from = version
            // The value LiveData replays on subscribe has a version equal to from, so it is
            // dropped; e.g. from 3, the next post makes 4 and is delivered.
            super.observe(owner) { if (version > from) observer.onChanged(it) }
        }
    }

    fun get(key: String): Event<Any> = get(key, Any::class.java)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String, type: Class<T>): Event<T> = events.getOrPut(key) { Event<T>() } as Event<T>
}
