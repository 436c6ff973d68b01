/*
 * Turns a response into T by deserializing its body as the first entry of types.
 */
package unnamed

import java.lang.reflect.Type

open class DataResponseConverter<T>(type: Type) : ResponseConverter<T>(type) {
    override fun parseResponse(response: Response): T {
        return deserializeBody(response, types[0])
    }
}
