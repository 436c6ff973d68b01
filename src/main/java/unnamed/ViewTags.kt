/*
 * Holds one mutable tag id, which is 0 until setTagId is called; tagId reads it back.
 */
package unnamed

/**
 * The view tag key the app keeps its per-view values under (ClickUtils stores the last click time).
 */
object ViewTags {
    private var id = 0

    val tagId: Int
        get() = id

    fun setTagId(tagId: Int) {
        id = tagId
    }
}
