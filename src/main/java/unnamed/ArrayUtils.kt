package unnamed

public object ArrayUtils {

    /**
     * Returns a new array with the specified size and the component type of [reference],
     * with all elements initialized to *null* (the default value for reference types).
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    public fun <T> arrayOfNulls(reference: Array<T>, size: Int): Array<T> {
        // Uses the runtime component type of reference, so a String[] reference yields a String[],
        // not an Object[].
        val arr = java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size)
        return arr as Array<T>
    }

    @JvmStatic
    public fun checkToIndex(toIndex: Int, size: Int) {
        // toIndex equal to size is allowed, since it is exclusive.
        if (toIndex > size)
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}
