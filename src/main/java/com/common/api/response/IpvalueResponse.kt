/*
 * Gson envelope whose payload, status and message map to the keys record, turnBack and annotate;
 * setters stay private.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IpvalueResponse<T>:Serializable {
    @SerializedName("record")
    var data: T? = null
        private set

    @SerializedName("turnBack")
    var status: Int = 0
        private set

    @SerializedName("annotate")
    val message: String? = ""
}
