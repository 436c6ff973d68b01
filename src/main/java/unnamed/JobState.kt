/*
 * Job states that are not yet complete. NodeList is a state that always reports active and is its
 * own handler list.
 */
package unnamed

/**
 * State of a job that has not completed: active or new, and the list of its completion handlers,
 * when it has one.
 */
internal interface JobState {
    val isActive: Boolean
    val list: NodeList?
}

/**
 * The completion-handler list of a job; a job whose state is this list is active.
 */
internal class NodeList : JobState {
    override val isActive: Boolean
        get() = true
    override val list: NodeList
        get() = this

    override fun toString(): String = "List{Active}"
}
