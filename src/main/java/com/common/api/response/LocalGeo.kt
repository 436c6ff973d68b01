/*
 * Geolocation record of nullable strings; coordinates are kept as text, not numbers.
 */
package com.common.api.response

data class LocalGeo(
    var ip: String? = null,
    var city: String? = null,
    var region: String? = null,
    var country: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var country_code: String? = null
)
