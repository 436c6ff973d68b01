package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

class GrowableArray<T>(initialCapacity: Int) {
    private @Volatile var array: AtomicReferenceArray<T> = AtomicReferenceArray(initialCapacity)

    fun size(): Int = array.length()

    fun set(index: Int, value: T) {
        val a = array
        val oldSize = a.length()
        if (index < oldSize) {
            a.set(index, value)
        } else {
            // Grows to at least double. With old size 4, index 10 gives 11 and index 5 gives 8.
            val newSize = RangeUtils.coerceAtLeast(index + 1, oldSize * 2)
            val newArray = AtomicReferenceArray<T>(newSize)
            for (i in 0 until oldSize) {
                newArray.set(i, a.get(i))
            }
            // Array is growing, no need to check its length here
            newArray.set(index, value)
            // Published only after the copy and the new element are in place, so readers never see
            // a partly filled array.
            array = newArray // volatile write array field last
        }
    }

    fun get(index: Int): T? {
        val a = array // volatile read array field first
        // Indexes past the current length read as null instead of throwing.
        return if (index < a.length()) a.get(index) else null
    }
}
