package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * App-wide events: one LiveData per key. post() sets the value on the main thread and posts it
 * from any other thread.
 */
object EventBus {
    private val events = HashMap<String, Event<*>>()

    class Event<T> : MutableLiveData<T>() {
        fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
        }
    }

    fun get(key: String): Event<Any> = get(key, Any::class.java)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String, type: Class<T>): Event<T> = events.getOrPut(key) { Event<T>() } as Event<T>
}
