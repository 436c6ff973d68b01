/*
 * Wraps one Gson instance to turn values into JSON text and back, and to read HTTP response bodies
 * into a requested reflected type.
 */
package unnamed

import com.google.gson.Gson
import java.io.InputStream
import java.lang.reflect.Type

/**
 * JSON on Gson: object to text and back, and the body converter of HTTP responses.
 */
class JsonConverter {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * A null json string gives null instead of throwing.
     */
    fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)

    // reads a response body as type; an empty body gives null
    fun convert(stream: InputStream, type: Type, isEmpty: Boolean): Any? {
        if (isEmpty) return null
        // use closes the reader, and with it the stream, even when parsing throws.
        return stream.reader(Charsets.UTF_8).use { gson.fromJson<Any?>(it, type) }
    }
}
