/*
 * Gson model pairing a token string with its expiry value, 0 by default.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName

data class SToken(
    @SerializedName("nullityTime") var expireTime: Long = 0L,
    @SerializedName("ciphertext") var token: String? = null
)
