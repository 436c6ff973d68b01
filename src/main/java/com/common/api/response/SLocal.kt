package com.common.api.response

import unnamed.zp0

/**
 * Every field is an optional string defaulting to null, and coordinates are kept as text rather
 * than numbers.
 */
data class SLocal(
    @zp0("state") var country: String? = null,
    @zp0("commonwealthCode") var countryCode: String? = null,
    @zp0("urbanize") var city: String? = null,
    @zp0("addrIp") var ip: String? = null,
    @zp0("latitude") var latitude: String? = null,
    @zp0("sway") var longitude: String? = null,
    @zp0("dayZone") var timezone: String? = null,
    @zp0("isp") var isp: String? = null,
    @zp0("landCode") var region: String? = null,
    @zp0("postalNum") var postalCode: String? = null
)
