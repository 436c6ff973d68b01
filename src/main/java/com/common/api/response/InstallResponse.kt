/*
 * Gson envelope whose payload, status and message map to the keys means, state and gloss.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InstallResponse<T>:Serializable {
    @SerializedName("means")
    var data: T? = null
        private set

    @SerializedName("state")
    var status: Int = 0
        private set

    @SerializedName("gloss")
    val message: String? = ""
}
