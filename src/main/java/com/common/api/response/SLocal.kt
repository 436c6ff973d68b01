/*
 * Gson model of a location lookup result. Every property is a nullable String that defaults to
 * null, so a key missing from the JSON leaves that property null and numeric-looking values such
 * as coordinates stay unparsed text.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the SerializedName keys, not the Kotlin names, so editing an annotation changes
 * which JSON key fills that property.
 */
data class SLocal(
    @SerializedName("state") var country: String? = null,
    @SerializedName("commonwealthCode") var countryCode: String? = null,
    @SerializedName("urbanize") var city: String? = null,
    @SerializedName("addrIp") var ip: String? = null,
    @SerializedName("latitude") var latitude: String? = null,
    @SerializedName("sway") var longitude: String? = null,
    @SerializedName("dayZone") var timezone: String? = null,
    @SerializedName("isp") var isp: String? = null,
    @SerializedName("landCode") var region: String? = null,
    @SerializedName("postalNum") var postalCode: String? = null
)
