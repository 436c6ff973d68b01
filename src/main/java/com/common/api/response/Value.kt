package com.common.api.response

import unnamed.zp0

/**
 * The Int has neither a default nor null, so it must always be supplied.
 */
data class Value(
    @zp0("autoDisconnectMinute") var autoDisconnectMinute: Int
)
