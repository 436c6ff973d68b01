/*
 * Runs element callbacks so that their failures do not reach the caller.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object ElementCallbacks {
    /**
     * Runs [callback] on [element]; an exception it throws goes to the coroutine exception handling
     * of [context] instead of the caller.
     */
    fun <E> invokeCallback(callback: (E) -> UnitValue, element: E, context: CoroutineContext) {
        try {
            callback(element)
        } catch (ex: Throwable) {
            // The message names the element, and the original exception is kept as the cause.
            handleCoroutineException(context, RuntimeException("Exception in undelivered element handler for $element", ex))
        }
    }
}
