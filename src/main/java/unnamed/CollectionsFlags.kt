/*
 * Reads a JVM system property once. The flag is false when the property is unset or not "true".
 */
package unnamed

object CollectionsFlags {
    @JvmField
    val convertArgToSet: Boolean = System.getProperty("kotlin.collections.convert_arg_to_set_in_removeAll")?.toBoolean() ?: false
}
