/*
 * Gson envelope reading payload, status and message from the keys gen, status and explanatoryNote;
 * status defaults to 0.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FeedbackResponse<T>:Serializable {
    @SerializedName("gen")
    var data: T? = null
        private set

    @SerializedName("status")
    var status: Int = 0
        private set

    @SerializedName("explanatoryNote")
    val message: String? = ""
}
