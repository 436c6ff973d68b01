/*
 * Records each thread-context element, in call order, together with the value it replaced, and
 * later undoes them last-first. The capacity n is fixed at construction, and i counts the entries
 * appended so far.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The previous thread-local values of the [n] [ThreadContextElement]s of [context], kept by
 * [updateThreadContext] so that [restore] can put them back.
 */
internal class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    private val values = arrayOfNulls<Any>(n)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    private var i = 0

    /**
     * Value and element share one index so that restore can pair them. An append beyond n entries
     * throws ArrayIndexOutOfBoundsException.
     */
    fun append(element: ThreadContextElement<*>, value: Any?) {
        values[i] = value
        @Suppress("UNCHECKED_CAST")
        elements[i++] = element as ThreadContextElement<Any?>
    }

    /** Restores in reverse order of the updates. */
    fun restore(context: CoroutineContext) {
        // Works like a stack: when elements nest, the last one updated is restored first, so each
        // element sees the value it left behind.
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
