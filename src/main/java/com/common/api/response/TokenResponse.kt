package com.common.api.response

import java.io.Serializable

import unnamed.zp0

/**
 * This has the same shape as ServiceResponse, but status, data and message use different keys.
 */
class TokenResponse<T> : Serializable {

    @zp0("backState")
    var status: Int = 0
        private set

    @zp0("detail")
    var data: T? = null
        private set

    @zp0("message")
    val message: String = ""

}
