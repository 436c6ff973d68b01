package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

/**
 * Handles uncaught [exception] in the given [context]. It tries to handle uncaught exception in the following way:
 * - If there is [CoroutineExceptionHandler] in the context, then it is used.
 * - Otherwise, the global exception handler is invoked.
 */
internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    // Invoke an exception handler from the context if present
    try {
        context[CoroutineExceptionHandler]?.let {
            it.handleException(context, exception)
            // Returning here keeps a handled exception from also reaching the global handler.
            return
        }
    } catch (t: Throwable) {
        // If the context handler itself throws, both exceptions go to the global handler as one
        // merged exception.
        GlobalExceptionHandler.handle(context, mergeExceptions(exception, t))
        return
    }
    // If a handler is not present in the context or an exception was thrown, fallback to the global handlers
    GlobalExceptionHandler.handle(context, exception)
}

/**
 * Merges exception that was thrown by [CoroutineExceptionHandler] and original exception that was passed to it
 * to implement behavior required by [CoroutineExceptionHandler] contract.
 */
internal fun mergeExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
    // A handler that rethrows the same exception gets it back as is, not wrapped.
    if (originalException === thrownException) return originalException
    // The handler's exception becomes the cause, and the original stays attached as suppressed.
    return RuntimeException(
            "Exception while trying to handle coroutine exception",
            thrownException
    ).apply {
        // Suppress original exception
        addSuppressed(originalException)
    }
}
