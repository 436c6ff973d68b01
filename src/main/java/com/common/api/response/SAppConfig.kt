package com.common.api.response

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so there is no no-arg constructor; Gson then leaves missing Int keys
 * at 0 and missing Strings null despite non-null types.
 */
data class SAppConfig(
    /**
     * Minutes after which a connection is disconnected automatically
     */
    @SerializedName("autoDisconnectMinute")
    var autoDisconnectMinute: Int,

    /**
     * Refresh time of banner advertisements
     */
    @SerializedName("placardReinvigorateTime")
    var bannerRefreshTime: Int,
    /**
     * Device whitelist
     */
    @SerializedName("equipmentPermitMeter")
    var deviceWhiteList: String,

    /**
     * Disabled countries
     */
    @SerializedName("powerlessNation")
    var disableCountries: String,
    /**
     * Local proxy switch
     */
    @SerializedName("localAgent")
    var localProxy: Int,
    /**
     * Daily maximum number of ad clicks per user
     */
    @SerializedName("userQuotidianGreatestAdsSlapFigure")
    var userDailyMaxAdsClickNum: Int,
    /**
     * Daily maximum number of ad impressions per user
     */
    @SerializedName("userQuotidianTopAdsDisplayFigure")
    var userDailyMaxAdsShowNum: Int
)
