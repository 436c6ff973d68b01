/*
 * Same envelope shape as ServiceConfigureResponse, but it reads the payload from intel and the
 * message from footNote.
 */
package com.common.api.response

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class ServiceResponse<T> : Serializable {

    /**
     * With no state key, the status stays 0.
     */
    @SerializedName("state")
    var status: Int = 0
        private set

    @SerializedName("intel")
    var data: T? = null
        private set

    @SerializedName("footNote")
    val message: String = ""

}
