/*
 * A coroutine that finishes by resuming its caller's continuation with its own outcome, so a
 * suspended caller waits for the whole scoped block. It is created active and attached to the
 * context's Job as a child. The two completion hooks differ only in interception: afterCompletion
 * goes through the continuation's dispatcher, while afterResume resumes on the current thread.
 * Both build the Result through recoverResult.
 */
package unnamed

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * A coroutine that runs a block for the suspended caller [continuation] and resumes it with the
 * block's result when it completes.
 */
@OptIn(InternalCoroutinesApi::class)
open class ScopedCoroutine<in T>(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<T>
) : AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {
    /**
     * Links debugger and stack-trace recovery to the caller's frame when the continuation is
     * itself a frame, and to null otherwise.
     */
    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    /**
     * Reports no stack frame of its own, so traces show the caller's frames directly.
     */
    final override fun getStackTraceElement(): StackTraceElement? = null

    /** Completion from another context: resume the caller through its dispatcher. */
    override fun afterCompletion(state: Any?) {
        continuation.intercepted().resumeWith(recoverResult(state, continuation))
    }

    /** Completion in the caller's own context: resume the caller directly. */
    override fun afterResume(state: Any?) {
        continuation.resumeWith(recoverResult(state, continuation))
    }

    /**
     * The result of this completed coroutine for [continuation]: its completion exception when it
     * failed or was cancelled, otherwise the final [state] as the value.
     */
    protected fun <R> recoverResult(state: Any?, continuation: Continuation<R>): Result<R> {
        // The exception is checked first, because a failed or cancelled coroutine's final state is
        // not a value of type R and must not be cast.
        val exception = getCompletionExceptionOrNull()
        @Suppress("UNCHECKED_CAST")
        return if (exception != null) Result.failure(exception) else Result.success(state as R)
    }
}
