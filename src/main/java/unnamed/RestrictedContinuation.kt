/*
 * Base for restricted-suspension continuations. Construction rejects a non-null completion whose
 * context is not EmptyCoroutineContext, and its own context is always EmptyCoroutineContext.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class RestrictedContinuation(
    completion: Continuation<Any?>?
) : BaseContinuationImpl(completion) {
    init {
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
