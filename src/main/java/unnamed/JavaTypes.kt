/*
 * Small helpers over java.lang.reflect.Type and Gson's TypeToken. They hold a type, box a
 * primitive class, and build plain or parameterized types for Gson to read JSON into.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * A raw type to be parameterized.
 */
class JavaType<T>(private val type: Type) {
    fun toJavaType(): Type = type
}

object JavaTypes {
    // a primitive class becomes its boxed class; any other type is kept
    fun wrap(type: Type): Type = if (type is Class<*> && type.isPrimitive) type.kotlin.javaObjectType else type
}

object ReflectTypes {
    fun create(cls: Class<*>): Type = TypeToken.get(cls).type
}

object ParameterizedTypes {
    /**
     * For example, newParameterizedType(List::class.java, String::class.java) gives the type of
     * List<String>.
     */
    fun newParameterizedType(rawType: Type, vararg types: Type): Type = TypeToken.getParameterized(rawType, *types).type
}
