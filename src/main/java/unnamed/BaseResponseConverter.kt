/*
 * Unwraps the server's envelope. convert parses the whole envelope, and parseResponse checks its
 * status and returns only the data.
 */
package unnamed

import com.common.api.response.BaseResponse
import java.lang.reflect.Type
import java.net.HttpURLConnection

/**
 * Reads a [BaseResponse] envelope; a status other than 200 throws ApiException with its code and
 * message, otherwise the data is the result (null when the envelope has none).
 */
open class BaseResponseConverter<T>(type: Type) : ResponseConverter<T>(type) {

    open fun parseBaseResponse(response: Response): BaseResponse<T> =
        deserializeBodyByClass(response, BaseResponse::class, *types)

    override fun convert(value: Response): BaseResponse<T> = parseBaseResponse(value)

    override fun parseResponse(response: Response): T? {
        val base = convert(response)
        // The envelope's status decides success; e.g. status 401 throws ApiException with code
        // "401" and the raw response attached.
        if (base.status != HttpURLConnection.HTTP_OK) {
            throw ApiException(base.status.toString(), base.message, response)
        }
        return base.data
    }
}
