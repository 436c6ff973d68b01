package com.common.api.response

import unnamed.zp0

/**
 * With no arguments, expireTime is zero and token is null.
 */
data class SToken(
    @zp0("nullityTime") var expireTime: Long = 0L,
    @zp0("ciphertext") var token: String? = null
)
