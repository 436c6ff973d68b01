package unnamed

/**
 * Element that passes itself to [callback] once it has been removed.
 */
class ScheduledAction<E>(
    element: E,
    continuation: LlIl1Ilil<in UnitValue>,
    @JvmField val callback: Function1<E, UnitValue>
) : np0<E>(element, continuation) {

    override fun tryExecute(): Boolean {
        // The callback runs only when the base attempt succeeds; otherwise false is returned.
        if (!super.tryExecute()) {
            return false
        }
        execute()
        return true
    }

    override fun execute() {
        ElementCallbacks.invokeCallback(callback, element, continuation.context)
    }
}
