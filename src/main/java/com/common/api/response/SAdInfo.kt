/*
 * Gson model of one ad slot's settings, mapping server keys onto field names; rates stay strings,
 * and counts are ints with defaults.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName

class SAdInfo {
    @SerializedName("utilityNum")
    var appId: String? = null

    @SerializedName("advertisingId")
    var adsId: String = ""

    @SerializedName("adsDefinition")
    var adsName: String? = null

    @SerializedName("advTypeTitle")
    var adsTypeName: String? = null

    @SerializedName("adsPositionDes")
    var adsPositionName: String? = null

    @SerializedName("plateType")
    var adsPlatform: String? = null

    @SerializedName("type")
    var adsType: Int = 0

    /**
     * Flag read as an integer from the open key.
     */
    @SerializedName("open")
    var isShow: Int = 0

    @SerializedName("adslie")
    var adsPosition: Int = 0

    @SerializedName("buttonRate")
    var adButtonRate: String? = null

    /**
     * Show proportion
     */
    @SerializedName("revealRatio")
    var adsShowRate: String? = null

    /**
     * Stays 2 when the key is absent, because Gson builds this class through its no-argument
     * constructor.
     */
    @SerializedName("advButtionCondition")
    var adButtonStatus: Int = 2

    /**
     * Maximum number of clicks
     */
    @SerializedName("maxClickCount")
    var maxClickNum: Int = 5

    @SerializedName("adsSwitch")
    var adButtonRateSwitch: String? = null

    /**
     * No annotation, so Gson reads the key id.
     */
    var id: String? = null

    /**
     * Total number of impressions
     */
    @SerializedName("totalshowCount")
    var maxShowNum: Int = 1000
}
