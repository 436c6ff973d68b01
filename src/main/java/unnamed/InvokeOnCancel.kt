/*
 * Cancel handler that passes the cause, which may be null, to a wrapped function. invoke reaches
 * it through onCancel and returns UnitValue.
 */
package unnamed

internal class InvokeOnCancel(
    private val handler: Function1<Throwable?, UnitValue>
) : CancelHandler() {
    override fun onCancel(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun invoke(cause: Throwable?): UnitValue {
        onCancel(cause)
        return UnitValue
    }

    override fun toString() = "InvokeOnCancel[${handler.classSimpleName}@${this.hexAddress}]"
}
