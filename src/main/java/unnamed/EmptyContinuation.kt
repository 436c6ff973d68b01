package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation object that does nothing in response to a success or failure.
 */
internal object EmptyContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    /**
     * Results and exceptions are dropped, so a failure resumed here is never reported.
     */
    override fun resumeWith(result: Result<Any?>) {
        // nothing
    }
}
