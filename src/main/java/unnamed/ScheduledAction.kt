/*
 * Extends SendElement so that, once the base tryExecute succeeds, the element is passed to
 * callback with the continuation's context; a failed base attempt skips the callback.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation

/**
 * Element that passes itself to [callback] once it has been removed.
 */
class ScheduledAction<E>(
    element: E,
    continuation: CancellableContinuation<in UnitValue>,
    @JvmField val callback: Function1<E, UnitValue>
) : SendElement<E>(element, continuation) {

    override fun tryExecute(): Boolean {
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
