/*
 * Gson envelope reading payload, status and message from the keys news, returnStatus and exegesis;
 * absent keys keep the defaults.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EventLogResponse<T>:Serializable {
    @SerializedName("news")
    var data: T? = null
        private set

    @SerializedName("returnStatus")
    var status: Int = 0
        private set

    @SerializedName("exegesis")
    val message: String? = ""
}
