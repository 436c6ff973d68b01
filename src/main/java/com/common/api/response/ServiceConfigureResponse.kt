/*
 * Generic response envelope with a status, a payload of type T and a message, read from the keys
 * state, data and explanatoryNote.
 */
package com.common.api.response

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class ServiceConfigureResponse<T> : Serializable {

    /**
     * The private setter means only Gson's reflection writes this field.
     */
    @SerializedName("state")
    var status: Int = 0
        private set

    @SerializedName("data")
    var data: T? = null
        private set

    @SerializedName("explanatoryNote")
    val message: String = ""

}
