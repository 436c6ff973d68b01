/*
 * Single-field Gson model. A missing key leaves autoDisconnectMinute at 0.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName

data class Value(
    @SerializedName("autoDisconnectMinute") var autoDisconnectMinute: Int
)
