/*
 * Reads the body as FeedbackResponse parameterized by this converter's type argument. It then
 * repackages status, data and message into a BaseResponse, turning a null message into an empty
 * string.
 */
package unnamed

import com.common.api.response.BaseResponse
import com.common.api.response.FeedbackResponse
import java.lang.reflect.Type

/**
 * Reads the feedback reply (a [FeedbackResponse] envelope) as a BaseResponse.
 */
open class SmartParser<T>(type: Type) : BaseResponseConverter<T>(type) {
    override fun parseBaseResponse(response: Response): BaseResponse<T> {
        val reply: FeedbackResponse<T> = deserializeBodyByClass(response, FeedbackResponse::class, *types)
        return BaseResponse(reply.status, reply.data, reply.message ?: "")
    }
}
