/*
 * Process-wide node store with no locking. Only the three flags are volatile, so other threads see
 * their writes at once. The lists and byte totals get no such visibility between threads.
 */
package unnamed

import com.common.api.response.SNames
import com.common.api.response.SServiceInfo

/**
 * In-memory node (peer) store: the server list, its ping-tested copies and traffic totals.
 */
object AppCacheData {
    // the node list from the server
    var peersInfoList: List<SServiceInfo<SNames>> = emptyList()
    // tested copies: server order, and sorted by delay
    var peersInfoListWithDelayDefault: MutableList<SServiceInfo<SNames>> = mutableListOf()
    var peersInfoListWithDelaySpeed: MutableList<SServiceInfo<SNames>> = mutableListOf()
    @Volatile var isPinging = false
    @Volatile var pingCancelled = false
    @Volatile var stopRequested = false
    var totalInBytes = 0L
    var totalOutBytes = 0L
}
