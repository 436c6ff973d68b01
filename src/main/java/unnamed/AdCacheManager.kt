/*
 * Starts ad loads for cache positions and puts a cached native into a TemplateView. loadAd fills
 * an ad bean with the recorded unit id, the display position, the type and the cache position,
 * then hands it to a slot for that format. showNative reads the AdCacheUtils entry for a position
 * and shows its native only once the bean reports finished. A single shared instance is reached
 * through getInstance.
 */
package unnamed

import android.content.Context
import com.admob.adlib.bean.AdInterstitial
import com.admob.adlib.bean.AdNative
import com.admob.adlib.widget.TemplateView

/**
 * Loads ads into their cache positions and shows cached natives in a template.
 */
class AdCacheManager {

    /**
     * Loads an ad of the type with the unit id recorded for the cache position. Nothing is loaded
     * without a recorded id, or while the position is loading or holds an ad.
     */
    fun loadAd(
        context: Context,
        position: AdConstants.AdPosition,
        cachePosition: AdConstants.AdCachePosition,
        type: AdConstants.AdType
    ) {
        val adsId = cachePosition.adsId
        if (adsId.isEmpty() || AdCacheUtils.hasCache(cachePosition)) return
        if (type == AdConstants.AdType.AD_INTERSTITIAL) {
            val adInterstitial = AdInterstitial()
            adInterstitial.setAdId(adsId)
            adInterstitial.setAdPosition(position)
            adInterstitial.setAdType(type)
            adInterstitial.setAdCachePosition(cachePosition)
            InterstitialAdSlot(adInterstitial, adsId).loadAd(context)
        } else if (type == AdConstants.AdType.AD_NATIVE) {
            val adNative = AdNative()
            adNative.setAdId(adsId)
            adNative.setAdPosition(position)
            adNative.setAdType(type)
            adNative.setAdCachePosition(cachePosition)
            // Only NATIVE_CONNECT takes the connect button setting; every other cache position,
            // including NATIVE_DISCONNECT, takes the disconnect one. The bean stores the recorded
            // status number, not the enum.
            val buttonStatus = if (cachePosition == AdConstants.AdCachePosition.NATIVE_CONNECT)
                AdConstants.AdButtonStatus.STATUS_CONNECT else AdConstants.AdButtonStatus.STATUS_DISCONNECT
            adNative.setAdButtonStatus(buttonStatus.status)
            NativeAdSlot(adNative, adsId).loadAd(context)
        }
    }

    /**
     * Puts the loaded native of the cache position into the template, to be counted at position
     * when its impression is recorded. False when the position holds no loaded native.
     */
    fun showNative(
        position: AdConstants.AdPosition,
        cachePosition: AdConstants.AdCachePosition,
        template: TemplateView
    ): Boolean {
        val adNative = AdCacheUtils.getCache(cachePosition)?.nativeAd ?: return false
        val ad = adNative.getAdMobNativeAd()
        // The bean must be finished and must hold a loaded native; otherwise nothing is shown, the
        // entry stays cached and the caller gets false.
        if (!adNative.isFinish() || ad == null) return false
        adNative.setAdShowPosition(position)
        template.setNativeAd(ad.nativeAd)
        return true
    }

    companion object {
        private val instance = AdCacheManager()

        @JvmStatic
        fun getInstance(): AdCacheManager = instance
    }
}
