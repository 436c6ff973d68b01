/*
 * Wraps an OkHttp response so a converter can check its status, read its body stream and find the
 * JsonConverter that the request carries as a tag. The body starts as the raw body and is mutable.
 * Once it is null, throwIfFatal throws IllegalStateException and isBodyEmpty reports true.
 */
package unnamed

import okhttp3.Headers
import okhttp3.ResponseBody
import java.io.InputStream

/**
 * One HTTP response; its body is read once, by the converter its request was tagged with.
 */
class Response(private val raw: okhttp3.Response) {
    var body: ResponseBody? = raw.body

    fun headers(): Headers = raw.headers

    // the body stream; an HTTP status other than 2xx throws ApiException with that status
    fun throwIfFatal(): InputStream {
        if (!raw.isSuccessful) throw ApiException(raw.code.toString(), raw.message, this)
        return (body ?: throw IllegalStateException("Response body already read")).byteStream()
    }

    /**
     * exhausted() may buffer data from the source but consumes none of it, so the body can still
     * be read afterwards.
     */
    fun isBodyEmpty(): Boolean = body?.source()?.exhausted() ?: true

    /**
     * Returns null when the request carried no tag of type JsonConverter.
     */
    fun findConverter(): JsonConverter? = raw.request.tag(JsonConverter::class.java)
}
