/*
 * Loads the ad slot config and reports the result to the ResultManager listeners. initAd suspends
 * on the config request and turns any exception into a null result, so every failure ends in one
 * FAILED dispatch. On success it stores the list and rebuilds the positions before FINISH is sent,
 * so FINISH listeners run after both steps.
 */
package unnamed

import android.content.Context

/**
 * Fetches the ad slot config and stores it per position, then tells the ResultManager listeners.
 */
class AdInitializer {
    suspend fun initAd(context: Context) {
        val adsInfoList = try {
            ApiService.getAdsConfig(context)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (adsInfoList == null) {
            ResultManager.dispatch(ResultListener.ResultCode.FAILED)
            return
        }
        AdConstants.adsInfoList = adsInfoList
        AdPositionManager.getInstance().updateAdsPositions()
        ResultManager.dispatch(ResultListener.ResultCode.FINISH)
    }

    companion object {
        private val instance = AdInitializer()

        @JvmStatic
        fun getInstance(): AdInitializer = instance
    }
}
