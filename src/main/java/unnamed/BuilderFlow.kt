package unnamed

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that runs [block] on each collector.
 */
class BlockFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : AbstractFlow<T>() {
    /**
     * Each collect runs block again from the start, with that collector as receiver.
     */
    override suspend fun collectSafely(collector: FlowCollector<T>) {
        collector.block()
    }
}
