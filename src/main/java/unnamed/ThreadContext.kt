package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

/**
 * Restores the thread-local values that [updateThreadContext] replaced, using the state it returned.
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return // very fast path when there are no ThreadContextElements
    // A ThreadState means two or more elements were updated. Otherwise oldState came from the
    // single element found below.
    if (oldState is ThreadState) {
        oldState.restore(context)
    } else {
        // slow-path
        val element = context.fold<ThreadContextElement<*>?>(null, findOne)
        @Suppress("UNCHECKED_CAST")
        (element as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
    }
}

/**
 * Updates the thread-local values of the [ThreadContextElement]s in [context] and returns the state
 * needed to restore them. [oldState] may already hold the element count or the single element.
 */
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A cached countOrElement result may be passed in to skip the fold.
    val state = oldState ?: countOrElement(context)
    return when {
        // countOrElement gives 0 for none, the element itself for exactly one, and 2, 3 and so on
        // for more.
        state == 0 -> NO_THREAD_ELEMENTS
        state is Int -> context.fold(ThreadState(context, state), updateState)
        else -> (state as ThreadContextElement<*>).updateThreadContext(context)
    }
}

/**
 * The fold starts at 0 and never yields null, so the assertion holds.
 */
internal fun countOrElement(context: CoroutineContext): Any = context.fold(0, countAll)!!
