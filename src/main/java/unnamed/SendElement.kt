/*
 * Pairs a pending element with its sender's continuation. The atomic flag turns removal into a
 * one-time claim, even when threads race for it.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation

/**
 * An [element] waiting to be sent, with the [continuation] of its sender. [tryExecute] succeeds for
 * the first caller only; [execute] is what happens to an element that was removed that way.
 */
open class SendElement<E>(
    @JvmField val element: E,
    @JvmField val continuation: CancellableContinuation<in UnitValue>
) {
    private val removed = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * compareAndSet returns true only to the one caller that flips false to true; every later call
     * gets false.
     */
    open fun tryExecute(): Boolean = removed.compareAndSet(false, true)

    open fun execute() {
    }
}
