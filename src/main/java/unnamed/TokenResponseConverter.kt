/*
 * Turns a token response body into its data, throwing ApiException unless the status is 200 and
 * data is present, and passes any Date header on to TokenUtil.
 */
package unnamed

import com.common.api.response.TokenResponse
import java.lang.reflect.Type
import java.net.HttpURLConnection

open class TokenResponseConverter<T> constructor(type: Type) : ResponseConverter<T>(type) {

    @Throws(ApiException::class)
    override fun convert(value: Response): T? {
        // parse response body
        val response: TokenResponse<T> = deserializeBodyByClass(
            value, TokenResponse::class, *types
        )
        val body = response.data
        // check response status
        if (response.status != HttpURLConnection.HTTP_OK || body == null) {
            // The status is the body's own field, not the HTTP code, so a body with status 200 and
            // null data still throws.
            throw ApiException(response.status.toString(), response.message, value)
        }
        // check server date
        val serverDate = value.headers().get("Date")
        if (null != serverDate) {
            Logger.d(serverDate,"TOKEN_DATE")
            TokenUtil.checkServerDate(serverDate)
        }
        return body
    }
}
