/*
 * A process-wide registry of ResultListeners. register ignores a listener that is already present,
 * and dispatch calls every listener in registration order on the caller's thread.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ResultListeners told when the ad config is ready (FINISH) or could not be fetched (FAILED).
 */
object ResultManager {
    /**
     * Each loop in dispatch iterates a snapshot of this copy-on-write list, so a listener may
     * register or unregister during dispatch without an error.
     */
    private val listeners = CopyOnWriteArrayList<ResultListener>()

    fun register(listener: ResultListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: ResultListener) {
        listeners.remove(listener)
    }

    fun dispatch(result: ResultListener.ResultCode) {
        for (listener in listeners) {
            listener.onResult(result)
        }
    }
}
