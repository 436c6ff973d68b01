package unnamed

/**
 * Base type of readable holders such as [ValueHolder]; T is covariant.
 */
interface ValueReader<out T>
