/*
 * Gives screens three ad actions over one shared cache. showAd and showNative forward to
 * AdCacheManager, while canShow reads the interstitial bean from AdCacheUtils and shows it itself.
 * Loading and showing are separate calls, so canShow succeeds only after an earlier load has
 * filled the cache position; it returns false at once instead of waiting.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.admob.adlib.widget.TemplateView

/**
 * The screens' entry to the ad cache: request an ad, show a cached interstitial, show a cached
 * native.
 */
class AdManager {

    /** Requests an ad of the type for the cache position (shown later from the cache). */
    fun showAd(
        context: Context,
        position: AdConstants.AdPosition,
        cachePosition: AdConstants.AdCachePosition,
        type: AdConstants.AdType
    ) {
        AdCacheManager.getInstance().loadAd(context, position, cachePosition, type)
    }

    /**
     * Shows the loaded interstitial of the cache position, to be counted at position. False when
     * the position holds no loaded interstitial.
     */
    fun canShow(activity: Activity, position: AdConstants.AdPosition, cachePosition: AdConstants.AdCachePosition): Boolean {
        // A cache position with no entry, or an entry without an interstitial bean, ends here with
        // false.
        val adInterstitial = AdCacheUtils.getCache(cachePosition)?.interstitialAd ?: return false
        val ad = adInterstitial.getAdMobInterstitialAd()
        // Both checks must pass: a bean that is not finished is not shown even if its ad object
        // exists.
        if (!adInterstitial.isFinish() || ad == null) return false
        // The show position is set on the bean before show() starts.
        adInterstitial.setAdShowPosition(position)
        ad.interstitialAd.show(activity)
        return true
    }

    fun showNative(
        position: AdConstants.AdPosition,
        cachePosition: AdConstants.AdCachePosition,
        template: TemplateView
    ): Boolean = AdCacheManager.getInstance().showNative(position, cachePosition, template)

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun current(): AdManager = instance
    }
}
