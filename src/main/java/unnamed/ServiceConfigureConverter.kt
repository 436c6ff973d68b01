/*
 * Reads the body as a ServiceConfigureResponse using the converter's type arguments, then copies
 * status, data and message into a BaseResponse without checking the status.
 */
package unnamed

import com.common.api.response.BaseResponse
import com.common.api.response.ServiceConfigureResponse
import java.lang.reflect.Type

/**
 * Converts a service configure response into a [BaseResponse].
 */
open class ServiceConfigureConverter<T> constructor(type: Type) : BaseResponseConverter<T>(type) {

    override fun convert(value: Response): BaseResponse<T> {
        val response: ServiceConfigureResponse<T> = deserializeBodyByClass(
            value,
            ServiceConfigureResponse::class, *types
        )
        // Unchecked cast, and data may still be null.
        return BaseResponse(response.status, response.data as T?, response.message)
    }

}
