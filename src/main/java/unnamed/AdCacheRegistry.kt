/*
 * Keeps a thread-safe list of listeners, each registered at most once.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The AdCacheListeners that AdReporter informs; screens register while they can react.
 */
object AdCacheRegistry {
    private val listeners = CopyOnWriteArrayList<AdCacheListener>()

    fun register(listener: AdCacheListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: AdCacheListener) {
        listeners.remove(listener)
    }

    /**
     * Returns the live list; iterating it walks a snapshot, so registering or unregistering during
     * iteration does not disturb the loop.
     */
    fun listeners(): List<AdCacheListener> = listeners
}
