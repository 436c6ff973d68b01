package com.common.api.response

import java.io.Serializable

import unnamed.zp0

class SServiceInfo<T> : Serializable {

    @zp0("nodeTitle")
    var nodeNames: T? = null

    @zp0("bearOut")
    var id: Long = -1L

    @zp0("casualEnTitle")
    var enSimpleName: String? = null

    @zp0("nodeIp")
    var nodeIp: String? = null
    /**
     * This is the only field without a key annotation, and it starts at 100000.
     */
    var delay: Int = 100000
}
