/*
 * Holder exposing a value; because T is covariant, a holder of a subtype can be used in its place.
 */
package unnamed

interface ValueHolder<out T> : ValueReader<T> {
    val value: T
}
