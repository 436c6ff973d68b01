/*
 * One static lower bound: coerceAtLeast(3, 5) gives 5, and coerceAtLeast(7, 5) gives 7.
 */
package unnamed

object RangeUtils {
    /** Returns [value], or [minimumValue] when [value] is smaller. */
    @JvmStatic
    fun coerceAtLeast(value: Int, minimumValue: Int): Int = if (value < minimumValue) minimumValue else value
}
