/*
 * Reads the body as an InstallResponse typed by the converter's types. It then wraps that
 * response's status, data and message in a BaseResponse, replacing a null message with an empty
 * string.
 */
package unnamed

import com.common.api.response.BaseResponse
import com.common.api.response.InstallResponse
import java.lang.reflect.Type

open class InstallResponseConverter<T>(type: Type) : BaseResponseConverter<T>(type) {

    override fun parseBaseResponse(response: Response): BaseResponse<T> {
        var formatData =
            deserializeBodyByClass(
                response,
                InstallResponse::class,
                *types
            ) as InstallResponse<T>
        return BaseResponse(formatData.status, formatData.data, formatData.message ?: "")
    }
}
