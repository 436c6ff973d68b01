/*
 * Defines the two mutable properties, the owning heap and the array slot, that every heap element
 * exposes.
 */
package unnamed

/**
 * An element of a [BinaryHeap]: it knows the heap that holds it (null once removed) and its slot
 * in that heap's array (-1 once removed).
 */
interface HeapNode {
    var heap: BinaryHeap<*>?
    var index: Int
}
