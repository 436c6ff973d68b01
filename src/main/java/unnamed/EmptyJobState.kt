package unnamed

/**
 * A [JobState] without a node list that is either active or new.
 */
internal class EmptyJobState(override val isActive: Boolean) : JobState {
    /**
     * This is always null, because this state holds no node list.
     */
    override val list: NodeList?
        get() = null
    /**
     * For example, this prints Empty{Active} or Empty{New}.
     */
    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
