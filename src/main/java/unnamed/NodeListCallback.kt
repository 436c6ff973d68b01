/*
 * Receives a fetched node list through onNodeList, or a call to onEmpty in its place.
 */
package unnamed

import com.common.api.response.SNames
import com.common.api.response.SServiceInfo

interface NodeListCallback {
    fun onNodeList(nodeList: List<SServiceInfo<SNames>>)

    fun onEmpty()
}
