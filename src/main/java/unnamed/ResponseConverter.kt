/*
 * Base class for turning a Response into a typed value. parseResponse calls convert, which by
 * default deserializes the body as the single type given to the constructor, and casts the result
 * to T. Subclasses override either step. deserializeBodyByClass builds a parameterized type from a
 * raw class and type arguments, as SmartParser does for its envelope.
 */
package unnamed

import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * Turns a response into the value a request gives; [types] holds the converter's type argument.
 */
abstract class ResponseConverter<T>(type: Type) {
    val types: Array<Type> = arrayOf(type)

    // reads the body as the type argument
    open fun convert(value: Response): Any? = deserializeBody(value, types[0])

    @Suppress("UNCHECKED_CAST")
    open fun parseResponse(response: Response): T? = convert(response) as T?

    fun <R> deserializeBody(response: Response, type: Type): R = response.deserializeBody(type)

    // reads the body as rawType parameterized by types
    fun <R> deserializeBodyByClass(response: Response, rawType: KClass<*>, vararg types: Type): R =
        response.deserializeByClass(JavaType<Any>(rawType.java), *types)
}
