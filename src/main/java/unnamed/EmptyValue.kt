/*
 * Holds any value, null included, and prints it as Empty[value].
 */
package unnamed

public class EmptyValue(@JvmField val value: Any?) {
    override fun toString(): String = "Empty[$value]"
}
