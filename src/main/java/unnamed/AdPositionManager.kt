/*
 * Builds per-position ad settings from AdConstants.adsInfoList and stores each one as JSON in the
 * "position_admob_ads_settings" MMKV store, keyed by AdConstants.AdPosition.positionKey.
 * updateAdsPositions is the entry point. It refills adsPositions with the entries whose isShow is
 * 1, saves each through savePositionAdsInfo, and records ad ids and button statuses into
 * AdConstants cache slots. It then calls clearUnusedPositions, which deletes the stored key of
 * every AdPosition value missing from adsPositions, so the list must be filled before clearing
 * runs. One lazily created instance is reached through getInstance.
 */
package unnamed

import com.admob.adlib.bean.PositionAdsInfo
import com.common.api.response.SAdInfo
import com.tencent.mmkv.MMKV

open class AdPositionManager {
    @JvmField
    var adsPositions: ArrayList<Int> = ArrayList()

    /**
     * Ids and limits come from adsInfo, while the show and click counters, the can-show flag and
     * adsShowTimeFlag are carried over from the stored record, so re-saving a position keeps its
     * progress; any exception is printed and swallowed.
     */
    fun savePositionAdsInfo(adsInfo: SAdInfo, adsPosition: Int, adsType: Int) {
        var positionAdsInfo = PositionAdsInfo()
        positionAdsInfo.adsId = adsInfo.adsId
        positionAdsInfo.adsType = adsType
        positionAdsInfo.adsPosition = adsPosition
        positionAdsInfo.adButtonStatus=adsInfo.adButtonStatus
        positionAdsInfo.adsShowTimesLimit = adsInfo.maxShowNum
        positionAdsInfo.adsClickTimesLimit = adsInfo.maxClickNum

        try {
            var mmkv = MMKV.mmkvWithID("position_admob_ads_settings")
            var json=mmkv.decodeString(AdConstants.AdPosition.positionKey(adsPosition))
            var oldAdsInfo = JsonConverter().fromJson<PositionAdsInfo>(json, PositionAdsInfo::class.java)
            // Without a stored record, the counters keep the defaults of a new PositionAdsInfo.
            if (oldAdsInfo != null) {
                positionAdsInfo.adsShowTimes = oldAdsInfo.adsShowTimes
                positionAdsInfo.adsClickTimes = oldAdsInfo.adsClickTimes
                positionAdsInfo.setCanShow(oldAdsInfo.isCanShow)
                positionAdsInfo.adsShowTimeFlag = oldAdsInfo.adsShowTimeFlag
            }
            var json2= JsonConverter().toJson(positionAdsInfo)
            mmkv.encode(AdConstants.AdPosition.positionKey(adsPosition), json2)
            Logger.log("-----" + AdConstants.AdPosition.positionKey(adsPosition) + " --- " + json2, "ADS_POSITION_CONFIG")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 存储缓存配置
     * */
    fun updateAdsPositions() {
        // Cleared first so positions that are no longer listed drop out; clearUnusedPositions
        // reads this list.
        adsPositions.clear()
        for (next in AdConstants.adsInfoList) {
            val adsPosition = next.adsPosition
            var json= JsonConverter().toJson(next)
            if (json != null) {
                Logger.log(json!!,"ADS_INFO_LIST")
            }
            // Entries with isShow other than 1 are neither saved nor listed, so their stored keys
            // are removed at the end.
            if (next.isShow == 1) {
                adsPositions.add(adsPosition)
                savePositionAdsInfo(next, adsPosition, next.adsType)
                // Interstitials at INNER_CONNECTED or INNER_DISCONNECT feed INTERSTITIAL_CONNECT;
                // every other interstitial position feeds INTERSTITIAL_DISCONNECT.
                if (AdConstants.AdType.AD_INTERSTITIAL.value().equals(next.adsType)) {
                    val top_utility =  AdConstants.AdPosition.INNER_CONNECTED.value().equals(adsPosition)
                    val bottom_utility = AdConstants.AdPosition.INNER_DISCONNECT.value().equals(adsPosition)
                    if (top_utility || bottom_utility) {
                        AdConstants.AdCachePosition.INTERSTITIAL_CONNECT.record(next.adsId)
                    } else {
                        AdConstants.AdCachePosition.INTERSTITIAL_DISCONNECT.record(next.adsId)
                    }
                } else if (AdConstants.AdType.AD_NATIVE.value().equals(next.adsType)) {
                    // Only NATIVE_HOME goes to the disconnect native slot and button status; all
                    // other native positions go to the connect ones. Other ad types are saved but
                    // recorded in no slot.
                    val top_utility = adsPosition.equals(AdConstants.AdPosition.NATIVE_HOME.value())
                    if (top_utility) {
                        AdConstants.AdCachePosition.NATIVE_DISCONNECT.record(next.adsId)
                        AdConstants.AdButtonStatus.STATUS_DISCONNECT.record(next.adButtonStatus)
                    } else {
                        AdConstants.AdCachePosition.NATIVE_CONNECT.record(next.adsId)
                        AdConstants.AdButtonStatus.STATUS_CONNECT.record(next.adButtonStatus)
                    }
                }
            }
        }

        clearUnusedPositions()
    }

    /**
     * 清除无效的缓存信息
     */
    fun clearUnusedPositions() {
        // Starts from every known AdPosition value and subtracts those in use: values {1,2,3} with
        // adsPositions [2] leave 1 and 3 for removal. Listed positions that are not AdPosition
        // values are ignored.
        val unUsedPositions = ArrayList<Int>()
        for (next in AdConstants.AdPosition.values()) {
            unUsedPositions.add(next.value())
        }

        for (position in adsPositions) {
            if (unUsedPositions.contains(position)) {
                unUsedPositions.remove(position)
            }
        }

        var mmkv = MMKV.mmkvWithID("position_admob_ads_settings")
        for (unUsedPosition in unUsedPositions) {
            // Each removal is guarded on its own, so one failure does not stop the later keys.
            try {
                mmkv.remove(AdConstants.AdPosition.positionKey(unUsedPosition))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    //-------------------单例-------------------
    companion object InstanceHolder {

        /**
         * Volatile so a fully built instance seen by one thread is seen by all, letting the fast
         * path skip the lock.
         */
        @Volatile
        private var instance: AdPositionManager? = null

        fun getInstance(): AdPositionManager {
            var ll = instance
            // If instance is not null then return it,
            // otherwise enter synchronized block and create instance
            return ll
                ?: synchronized(this) {
                    // Check one more time if instance is already created
                    // Else create a new instance
                    ll =  instance
                    if (ll == null) {
                        ll = AdPositionManager()
                        instance = ll
                    }
                    ll!!
                }
        }
    }


}
