/*
 * Gson model of one service configuration entry.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName

/**
 * No defaults here: protocol is a primitive Int, so a missing key gives 0.
 */
data class SServiceConfigure constructor
    (
    @SerializedName("skinnyParam") var clientInfo: String?,
    @SerializedName("treatyType") var protocol: Int,
    @SerializedName("serverNum") var serverId: String?,
    @SerializedName("usage") var netUsageRate: String?
)
