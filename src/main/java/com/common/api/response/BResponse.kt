/*
 * Gson envelope using the plain keys data, status and message; private setters leave
 * deserialization as the only way to fill them.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BResponse<T>:Serializable {

    @SerializedName("data")
    var data: T? = null
        private set

    /*
     * code
     */
    @SerializedName("status")
    var status: Int = 0
        private set

    /**
     * Description
     */
    @SerializedName("message")
    val message: String? = ""
}
