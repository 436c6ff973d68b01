/*
 * Gson envelope whose payload, status and message map to the keys news, condition and message.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppResponse<T>:Serializable {
    @SerializedName("news")
    var data: T? = null
        private set

    @SerializedName("condition")
    var status: Int = 0
        private set

    @SerializedName("message")
    val message: String? = ""
}
