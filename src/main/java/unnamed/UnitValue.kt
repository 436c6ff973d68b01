/*
 * Singleton whose text form is "kotlin.Unit"; InvokeOnCancel.invoke returns it.
 */
package unnamed

object UnitValue {
    override fun toString() = "kotlin.Unit"
}
