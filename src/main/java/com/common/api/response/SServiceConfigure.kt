package com.common.api.response

import unnamed.zp0

/**
 * There are no defaults, so every field, including the non-null protocol, must be passed in.
 */
data class SServiceConfigure constructor
    (
    @zp0("skinnyParam") var clientInfo: String?,
    @zp0("treatyType") var protocol: Int,
    @zp0("serverNum") var serverId: String?,
    @zp0("usage") var netUsageRate: String?
)
