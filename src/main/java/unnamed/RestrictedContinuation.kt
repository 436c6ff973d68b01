package unnamed

abstract class RestrictedContinuation(
    completion: Continuation<Any?>?
) : BaseContinuationImpl(completion) {
    init {
        // Only a null completion or one in EmptyCoroutineContext is accepted; anything else throws
        // IllegalArgumentException.
        require(completion == null || completion.context === EmptyCoroutineContext.INSTANCE) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext.INSTANCE
}
