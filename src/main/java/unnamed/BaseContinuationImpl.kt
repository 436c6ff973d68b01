/*
 * Runs a chain of suspend state machines in a loop rather than by recursion. Each step's value or
 * thrown exception becomes the input of the next completion, so the stack stays flat however deep
 * the chain is. The loop ends when a step suspends or when it reaches a completion of another
 * type.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A state machine of a suspend function: each resume runs [invokeSuspend]; when it finishes, its
 * result goes on to [completion], looping up through completions of this same kind.
 */
abstract class BaseContinuationImpl(
    @JvmField val completion: Continuation<Any?>?
) : Continuation<Any?> {
    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        while (true) {
            // Once the machine is running, completion is required; a null completion throws here.
            val completion = current.completion!!
            val outcome: Result<Any?> = try {
                val outcome = current.invokeSuspend(param)
                // Suspended: this frame is resumed later, so nothing goes up the chain now.
                if (outcome === COROUTINE_SUSPENDED) return
                Result.success(outcome)
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
            // Same type: loop with the outcome instead of calling its resumeWith.
            if (completion is BaseContinuationImpl) {
                current = completion
                param = outcome
            } else {
                completion.resumeWith(outcome)
                return
            }
        }
    }

    protected abstract fun invokeSuspend(result: Result<Any?>): Any?
}
