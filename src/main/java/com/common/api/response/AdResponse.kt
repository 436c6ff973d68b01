/*
 * Gson envelope reading payload, status and message from the keys gen, ship and annotate.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdResponse<T>:Serializable {
    @SerializedName("gen")
    var data: T? = null
        private set

    @SerializedName("ship")
    var status: Int = 0
        private set

    @SerializedName("annotate")
    val message: String? = ""
}
