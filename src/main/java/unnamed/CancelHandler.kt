/*
 * Cancellation callback typed as a function; subclasses supply onCancel.
 */
package unnamed

/**
 * Called with the cause when a cancellable operation is cancelled; invoking it runs [onCancel].
 */
internal abstract class CancelHandler : (Throwable?) -> UnitValue {
    abstract fun onCancel(cause: Throwable?)
}
