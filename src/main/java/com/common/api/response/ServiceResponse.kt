package com.common.api.response

import java.io.Serializable

import unnamed.zp0

class ServiceResponse<T> : Serializable {

    @zp0("state")
    var status: Int = 0
        private set

    @zp0("intel")
    var data: T? = null
        private set

    /**
     * message is a val with an empty default, so Kotlin code cannot reassign it.
     */
    @zp0("footNote")
    val message: String = ""

}
