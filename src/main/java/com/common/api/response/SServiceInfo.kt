/*
 * Generic Gson model of a service node. T decides how the node name field is parsed.
 */
package com.common.api.response

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class SServiceInfo<T> : Serializable {

    @SerializedName("nodeTitle")
    var nodeNames: T? = null

    /**
     * Stays -1 when the JSON has no matching key.
     */
    @SerializedName("bearOut")
    var id: Long = -1L

    @SerializedName("casualEnTitle")
    var enSimpleName: String? = null

    @SerializedName("nodeIp")
    var nodeIp: String? = null
    /**
     * Has no annotation, so Gson reads the JSON key delay.
     */
    var delay: Int = 100000
}
