package com.common.api.response

import java.io.Serializable

import unnamed.zp0

class ServiceConfigureResponse<T> : Serializable {

    @zp0("state")
    var status: Int = 0
        /**
         * The private setters mean only code inside this class can assign status and data.
         */
        private set

    @zp0("data")
    var data: T? = null
        private set

    @zp0("explanatoryNote")
    val message: String = ""

}
