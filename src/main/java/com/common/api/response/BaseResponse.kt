/*
 * Plain mutable holder of status, payload and message, with a default for each.
 */
package com.common.api.response

class BaseResponse<T>(
    var status: Int = 0,
    var data: T? = null,
    var message: String = ""
)
