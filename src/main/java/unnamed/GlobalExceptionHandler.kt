/*
 * Loads the service handlers once, on first use of the object, and handle passes each exception to
 * every one of them in order. A handler that throws does not stop the loop: its failure goes to
 * mergeExceptions with the original, and the result goes straight to the thread's uncaught
 * handler.
 */
package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext

/**
 * Last resort for coroutine exceptions no context handler took: the [CoroutineExceptionHandler]s
 * registered as services see the exception, then the current thread's uncaught exception handler.
 */
internal object GlobalExceptionHandler {
    private val handlers: List<CoroutineExceptionHandler> = ServiceLoader.load(
        CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader
    ).toList()

    fun handle(context: CoroutineContext, exception: Throwable) {
        val currentThread = Thread.currentThread()
        for (handler in handlers) {
            try {
                handler.handleException(context, exception)
            } catch (t: Throwable) {
                currentThread.uncaughtExceptionHandler?.uncaughtException(currentThread, mergeExceptions(exception, t))
            }
        }
        // The original exception reaches the uncaught handler after all service handlers have run,
        // even if one of them handled it; with no uncaught handler set, nothing more happens.
        currentThread.uncaughtExceptionHandler?.uncaughtException(currentThread, exception)
    }
}
