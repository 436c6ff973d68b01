package unnamed

import java.lang.reflect.Type

/**
 * Deserializes the body to [R] with the converter found for this response.
 */
@Suppress("UNCHECKED_CAST")
fun <R> Response.deserializeBody(type: Type): R {
  val inStream = throwIfFatal()
  val isEmpty = isBodyEmpty()
  // Body is cleared after its stream and emptiness are read, so this response cannot be
  // deserialized twice.
  body = null
  val converter = findConverter()
    ?: throw IllegalStateException("Converter Could not deserialize body as $type")
  val bodyResult = converter.convert(inStream, type, isEmpty)
  // A null converter result throws rather than returning null; the cast is unchecked, so a wrong R
  // fails at the caller.
  return (bodyResult ?: throw IllegalStateException("Converter Could not deserialize body as $type")) as R
}

/**
 * Deserializes the body as [rawType] parameterized by [types].
 */
fun <R> Response.deserializeAs(rawType: Type, vararg types: Type): R =
    deserializeBody(ParameterizedTypes.newParameterizedType(
        rawType,
        *types
    ))

/**
 * Same as [deserializeAs], with the raw type given as a [JavaType].
 */
fun <R> Response.deserializeByClass(rawType: JavaType<*>, vararg types: Type): R =
    deserializeAs(
        rawType.toJavaType(),
        *types
    )
