/*
 * Fold step that swaps in each ThreadContextElement's thread value and records the old state for
 * restoring.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
    if (element is ThreadContextElement<*>) {
        val oldState = element.updateThreadContext(state.context)
        state.append(element, oldState)
    }
    state
}
