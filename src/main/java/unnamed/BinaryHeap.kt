/*
 * Keeps nodes in a min-ordered binary heap stored in a growable array, where each node's heap and
 * index fields track its current slot. add appends and sifts up, removeAt moves the last element
 * into the hole and sifts whichever way restores order, and swap keeps indexes in step so remove
 * can find a node directly. poll, peekSafe and remove lock on the heap.
 */
package unnamed

/**
 * 最小堆，节点记录自身所在的堆和数组下标
 */
class BinaryHeap<T : HeapNode?> where T : Comparable<T?>? {
    @JvmField
    var items: Array<T?>? = null

    @Volatile
    private var _size = 0

    /**
     * Children of slot i are 2i+1 and 2i+2 (slot 0 has 1 and 2); the smaller child swaps up until
     * the parent is no larger.
     */
    fun siftDown(start: Int) {
        var i = start
        while (true) {
            var l = i * 2 + 1

            if (l >= size()) {
                return
            }

            if (l + 1 < size() && items!![l + 1]!!
                    .compareTo(items!![l]!!) < 0
            ) {
                l++
            }

            if (items!![i]!!.compareTo(items!![l]!!) > 0) {
                swap(i, l)
                i = l
            } else {
                return
            }
        }
    }

    fun siftUp(start: Int) {
        var i = start
        while (i > 0) {
            // Parent of slot i, e.g. slot 5 gives 2.
            val j = (i - 1) / 2

            if (items!![j]!!.compareTo(items!![i]!!) > 0) {
                swap(i, j)
                i = j
            } else {
                return
            }
        }
    }

    fun swap(i: Int, j: Int) {
        val temp = items!![j]
        val other = items!![i]
        items!![i] = temp
        items!![j] = other
        // Updating both indexes lets remove(node) reach the node's slot without searching.
        items!![i]!!.index = i
        items!![j]!!.index = j
    }

    fun poll(): T? {
        synchronized(this) {
            return if (size() > 0) {
                removeAt(0)
            } else {
                null
            }
        }
    }

    fun removeAt(index: Int): T {
        val items = items!!
        // Shrinking first makes size() the last occupied slot; e.g. removing slot 1 of 5 moves
        // slot 4 into slot 1 and leaves the removed node at slot 4.
        setSize(size() - 1)

        if (index < size()) {
            swap(index, size())
            val p = (index - 1) / 2

            if (index > 0 && items[index]!! < items[p]!!) {
                swap(index, p)
                siftUp(p)
            } else {
                siftDown(index)
            }
        }
        val result = items[size()]!!
        // Marking it detached makes a later remove of the same node return false.
        result.heap = null
        result.index = -1
        items[size()] = null

        return result
    }

    fun setSize(size: Int) {
        _size = size
    }

    fun peekSafe(): T? {
        synchronized(this) { return peek() }
    }

    fun peek(): T? {
        if (items != null) {
            return items!![0]
        }

        return null
    }

    fun isEmpty(): Boolean {
        return size() == 0
    }

    fun size(): Int {
        return _size
    }

    fun add(node: T?) {
        node!!.heap = this
        val items = ensureCapacity()
        val i = size()
        setSize(i + 1)
        items[i] = node
        node.index = i
        siftUp(i)
    }

    fun remove(node: T?): Boolean {
        synchronized(this) {
            if (node!!.heap == null) return false
            removeAt(node.index)
        }

        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun ensureCapacity(): Array<T?> {
        var items = items
        if (items == null) {
            // Starts at four slots and doubles when full, 4 to 8 to 16.
            items = arrayOfNulls<HeapNode>(4) as Array<T?>
            this.items = items
        } else if (size() >= items.size) {
            items = items.copyOf(size() * 2)
            this.items = items
        }
        return items
    }
}
