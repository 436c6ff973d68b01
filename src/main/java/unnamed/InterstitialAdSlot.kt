/*
 * loadAd marks the ad as loading, stores a cache entry and asks the Google Mobile Ads SDK for an
 * interstitial. The load callback leads either to onInterstitialLoaded or to clearing that entry.
 * onInterstitialLoaded wraps the loaded ad, attaches the paid-event and full-screen callbacks,
 * stores a fresh cache entry and reports LOADED. Every state change goes through report, which
 * adds the cache position and ad type. Paid events leave the main path through onPaidEvent in a
 * background coroutine.
 */
package unnamed

import android.content.Context
import com.admob.adlib.bean.AdInterstitial
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.selririx.seaproxy.SeaApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Loads one interstitial for adInterstitial under adId into its cache position, the interstitial
 * counterpart of NativeAdSlot: the entry is written when loading starts, replaced on load and
 * removed on failure or show; shows and clicks count at the position the ad was shown at.
 */
class InterstitialAdSlot(private val adInterstitial: AdInterstitial, private val adId: String) {
    /**
     * Log tag used by every Logger.d call in this class.
     */
    val tag = "ADS_I"

    fun loadAd(context: Context) {
        // isLoading stays true until one of the two load callbacks sets it back to false.
        adInterstitial.isLoading = true
        adInterstitial.setLoadTime(System.currentTimeMillis())
        Logger.d("loadAd :  -- $adId", tag)
        // Date().time gives epoch milliseconds, like System.currentTimeMillis above, read a moment
        // later.
        AdCacheUtils.putCache(adInterstitial.getAdCachePosition(), AdCacheUtils.createCacheInfo(adInterstitial, Date().time))
        // Loading is asynchronous: loadAd returns at once, and the result arrives through exactly
        // one of the two callbacks below.
        InterstitialAd.load(context, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                onInterstitialLoaded(interstitialAd)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Logger.d("onAdFailedToLoad -- $adId -- ${adInterstitial.getAdPosition()} -- ${error.code}", tag)
                adInterstitial.isLoading = false
                AdCacheUtils.removeCache(adInterstitial.getAdCachePosition())
                // Load results are reported at getAdPosition, while show, click, show-failure and
                // close events use getAdShowPosition.
                report(AdCacheListener.AdState.FAILED, adInterstitial.getAdPosition())
            }
        })
    }

    private fun onInterstitialLoaded(interstitialAd: InterstitialAd) {
        Logger.d("Ad already load -- $adId -- ${adInterstitial.getAdPosition()}", tag)
        adInterstitial.isLoading = false
        // Only a successful load sets isFinish; a failed load leaves it unchanged. So isLoading
        // false together with isFinish true means the ad is loaded.
        adInterstitial.isFinish = true
        adInterstitial.setAdMobInterstitialAd(AdMobInterstitialAd(interstitialAd))
        // As with natives, only the connected cache position reports paid events.
        if (AdConstants.AdCachePosition.INTERSTITIAL_CONNECT == adInterstitial.getAdCachePosition()) {
            interstitialAd.setOnPaidEventListener { adValue -> onPaidEvent(AdValue(adValue), adId) }
        }
        // The callbacks are set before the cache entry below is replaced, so the entry is written
        // only for an ad that already has them.
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Logger.d("onAdShowed -- $adId -- ${adInterstitial.getAdShowPosition()}", tag)
                // The cache entry is removed as soon as the ad is on screen, before setShowed and
                // the show counters change.
                AdCacheUtils.removeCache(adInterstitial.getAdCachePosition())
                adInterstitial.setShowed(true)
                // The show count goes up by one for each onAdShowedFullScreenContent, and the show
                // time is recorded for the same position.
                PositionAdsManager.addShowTimes(adInterstitial.getAdShowPosition(), 1)
                PositionAdsManager.recordShowTime(adInterstitial.getAdShowPosition())
                report(AdCacheListener.AdState.SHOWED, adInterstitial.getAdShowPosition())
            }

            override fun onAdClicked() {
                Logger.d("onAdClicked -- $adId -- ${adInterstitial.getAdShowPosition()}", tag)
                PositionAdsManager.addClickTimes(adInterstitial.getAdShowPosition(), 1)
                report(AdCacheListener.AdState.CLICK, adInterstitial.getAdShowPosition())
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                Logger.d("onAdFailedToShow -- $adId -- ${error.code}", tag)
                AdCacheUtils.removeCache(adInterstitial.getAdCachePosition())
                // A failed show also clears the entry, but setShowed and the show counters stay
                // unchanged.
                report(AdCacheListener.AdState.FAILED, adInterstitial.getAdShowPosition())
            }

            override fun onAdDismissedFullScreenContent() {
                // Dismissal only reports; the cache entry was already removed when the ad was
                // shown.
                report(AdCacheListener.AdState.CLOSE, adInterstitial.getAdShowPosition())
            }
        }
        // Replaces the entry written in loadAd with one built from the finished adInterstitial and
        // the current time.
        AdCacheUtils.putCache(adInterstitial.getAdCachePosition(), AdCacheUtils.createCacheInfo(adInterstitial, Date().time))
        report(AdCacheListener.AdState.LOADED, adInterstitial.getAdPosition())
    }

    private fun report(state: AdCacheListener.AdState, position: AdConstants.AdPosition) {
        // Every report carries this slot's cache position and ad type, whatever position is passed
        // in.
        AdReporter.report(state, position, adInterstitial.getAdCachePosition(), adInterstitial.getAdType())
    }

    companion object {
        /**
         * Logs the paid value, then uploads it on the IO dispatcher; "1" marks an interstitial
         * where NativeAdSlot sends "0".
         */
        private fun onPaidEvent(adValue: AdValue, adId: String) {
            PaidEventLogger.logPaidEvent(adValue.valueMicros.toString(), adValue.currencyCode)
            // Each paid event gets a new scope with no parent job, so nothing else cancels the
            // upload. Errors are caught inside the launch, so they never reach a coroutine
            // exception handler.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    AppRepository.instance.getIpValue(SeaApplication.getAppContext(), adValue, "1", adId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
