/*
 * Wraps a given CoroutineContext as a CoroutineScope, exposing it unchanged as coroutineContext
 * and showing it in toString.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class ContextScope(@JvmField val context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = context

    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
