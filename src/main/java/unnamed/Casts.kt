package unnamed

import kotlin.reflect.KClass

/**
 * Cast null-nullable reference.
 * It's similar to plain cast, but the cast result is guaranteed to be non-null, because
 * cast operation itself guaranteed to fail if value is an null.
 */
internal fun <T : Any> KClass<T>.cast(value: Any?): T {
    // isInstance is false for null, so a null value always throws here.
    if(!isInstance(value)) throw ClassCastException("Value cannot be cast to $qualifiedName")

    @Suppress("UNCHECKED_CAST")
    return value as T
}
