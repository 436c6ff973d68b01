/*
 * Feeds server nodes to a RecyclerView. Each row is an ItemNodeBinding filled with the node's
 * flag, English name and ping delay. A click reports the view and current adapter position to the
 * listener given to setOnItemClickListener. The adapter keeps its own copy of the list, so later
 * changes to the caller's list are not seen until setData.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.common.api.response.SNames
import com.common.api.response.SServiceInfo
import java.util.Locale

/**
 * The server list: flag, English name and the last ping delay of each node.
 */
class ProxyNodeAdapter(
    private val context: Context,
    nodes: List<SServiceInfo<SNames>>
) : RecyclerView.Adapter<ProxyNodeAdapter.NodeHolder>() {
    /**
     * The list is copied so that later changes to the caller's list cannot shift items under the
     * RecyclerView.
     */
    private var nodes: List<SServiceInfo<SNames>> = ArrayList(nodes)
    private var itemClickListener: ((View?, Int) -> Unit)? = null

    class NodeHolder(val binding: ItemNodeBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: (View?, Int) -> Unit) {
        itemClickListener = listener
    }

    fun setData(list: List<SServiceInfo<SNames>>) {
        // This replaces the list without notifying the RecyclerView, so the caller must call a
        // notify method afterwards for the rows to refresh.
        nodes = ArrayList(list)
    }

    /**
     * Returns null for a position outside the list, such as NO_POSITION (-1) from a click on a row
     * that is being removed.
     */
    fun getItemOrNull(position: Int): SServiceInfo<SNames>? = nodes.getOrNull(position)

    override fun getItemCount(): Int = nodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NodeHolder =
        NodeHolder(ItemNodeBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: NodeHolder, position: Int) {
        val node = nodes[position]
        // A node without a short name passes null to the loader.
        FlagImageLoader.load(context, holder.binding.flagImage, node.enSimpleName?.lowercase(Locale.getDefault()))
        holder.binding.nodeName.text = node.nodeNames?.en
        // 10000 and above mark a node that is untested or did not answer the ping.
        holder.binding.delayText.text = if (node.delay < 10000) "${node.delay}ms" else "--"
        // bindingAdapterPosition is read at click time rather than at bind time, so the position
        // is still correct after items move.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(it, holder.bindingAdapterPosition) }
    }
}
