/*
 * Token response envelope whose status, payload and message come from the keys backState, detail
 * and message.
 */
package com.common.api.response

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class TokenResponse<T> : Serializable {

    /**
     * Private setters leave Gson's reflection as the only writer.
     */
    @SerializedName("backState")
    var status: Int = 0
        private set

    @SerializedName("detail")
    var data: T? = null
        private set

    @SerializedName("message")
    val message: String = ""

}
