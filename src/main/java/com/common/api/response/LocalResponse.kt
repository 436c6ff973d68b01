/*
 * Gson envelope reading payload, status and message from the keys metadata, returnStatus and
 * advices; T sets the payload type.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LocalResponse<T>:Serializable {
    @SerializedName("metadata")
    var data: T? = null
        private set

    @SerializedName("returnStatus")
    var status: Int = 0
        private set

    @SerializedName("advices")
    val message: String? = ""
}
