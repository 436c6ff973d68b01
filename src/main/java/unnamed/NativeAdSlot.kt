/*
 * Loads one native ad for an ad unit and keeps the shared AdNative record and the position-keyed
 * ad cache in step with each stage. loadAd marks the record as loading and caches it. requestAd
 * then attaches an AdListener and a native-ad callback to the AdLoader and starts the request. On
 * success the wrapped ad is stored and the cache entry is rewritten. Failure, impression and close
 * remove the entry. Every stage is reported through AdReporter, and clicks and impressions also
 * update PositionAdsManager counters.
 */
package unnamed

import android.content.Context
import com.admob.adlib.bean.AdNative
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.selririx.seaproxy.SeaApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class NativeAdSlot(private val adNative: AdNative, private val adId: String) {
    val tag = "ADS_N"

    /**
     * Load ad.
     */
    fun loadAd(context: Context) {
        // onNativeAdLoaded later clears this flag and sets isFinish.
        adNative.isLoading = true
        adNative.setLoadTime(System.currentTimeMillis())
        Logger.d("loadAd :  -- $adId", tag)
        val cache = AdCacheUtils.createCacheInfo(adNative, Date().time)
        // An entry sits under the cache position while the request is in flight, and later
        // callbacks replace or remove it.
        AdCacheUtils.putCache(adNative.getAdCachePosition(), cache)
        requestAd(AdLoader.Builder(context, adId))
    }

    /**
     * the callback that ad network has loaded an ad.
     */
    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        Logger.d("Ad already load -- $adId -- ${adNative.getAdPosition()}", tag)
        adNative.isLoading = false
        adNative.isFinish = true
        // The paid listener below is attached through the record, so the ad must be stored first.
        adNative.setAdMobNativeAd(AdMobNativeAd(nativeAd))
        // Only the NATIVE_CONNECT cache position gets a paid-event listener.
        if (AdConstants.AdCachePosition.NATIVE_CONNECT == adNative.getAdCachePosition()) {
            adNative.getAdMobNativeAd().setOnPaidEventListener { adValue -> onPaidEvent(AdValue(adValue), adId) }
        }
        // Overwrites the entry put in loadAd with info built after the ad arrived.
        val cache = AdCacheUtils.createCacheInfo(adNative, Date().time)
        AdCacheUtils.putCache(adNative.getAdCachePosition(), cache)
        AdReporter.report(
            AdCacheListener.AdState.LOADED,
            adNative.getAdPosition(),
            adNative.getAdCachePosition(),
            adNative.getAdType()
        )
    }

    /**
     * All listeners and options go onto the builder before build(), which produces the loader that
     * sends the request.
     */
    private fun requestAd(params: AdLoader.Builder) {
        val videoOptions = VideoOptions.Builder().build()
        val nativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val request = AdRequest.Builder().build()

        params.withAdListener(object : AdListener() {

            override fun onAdFailedToLoad(error: LoadAdError) {
                Logger.d(
                    "onAdFailedToLoad -- $adId -- ${adNative.getAdPosition()} -- ${error.code}",
                    tag
                )
                // A failed load drops the entry put in loadAd.
                AdCacheUtils.removeCache(adNative.getAdCachePosition())
                AdReporter.report(
                    AdCacheListener.AdState.FAILED,
                    adNative.getAdPosition(),
                    adNative.getAdCachePosition(),
                    adNative.getAdType()
                )
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Logger.d("onAdClicked -- $adId -- ${adNative.getAdPosition()}", tag)
                // Clicks are counted by load position, while impressions below use the show
                // position.
                PositionAdsManager.addClickTimes(adNative.getAdPosition(), 1)
                AdReporter.report(
                    AdCacheListener.AdState.CLICK,
                    adNative.getAdPosition(),
                    adNative.getAdCachePosition(),
                    adNative.getAdType()
                )
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Logger.d("onAdImpression -- $adId -- ${adNative.getAdShowPosition()}", tag)
                // Once the ad is shown, its cache entry is removed before the SHOWED report.
                AdCacheUtils.removeCache(adNative.getAdCachePosition())
                AdReporter.report(
                    AdCacheListener.AdState.SHOWED,
                    adNative.getAdShowPosition(),
                    adNative.getAdCachePosition(),
                    adNative.getAdType()
                )
                adNative.setShowed(true)
                PositionAdsManager.addShowTimes(adNative.getAdShowPosition(), 1)
                PositionAdsManager.recordShowTime(adNative.getAdShowPosition())
            }

            override fun onAdClosed() {
                super.onAdClosed()
                AdCacheUtils.removeCache(adNative.getAdCachePosition())
                AdReporter.report(
                    AdCacheListener.AdState.CLOSE,
                    adNative.getAdPosition(),
                    adNative.getAdCachePosition(),
                    adNative.getAdType()
                )
            }
        })

        params.forNativeAd { nativeAd -> onNativeAdLoaded(nativeAd) }
        params.withNativeAdOptions(nativeAdOptions)
        val adLoader = params.build()
        adLoader.loadAd(request)
    }

    companion object {
        /**
         * Logs the revenue at once, then passes the value and ad id to the repository on an IO
         * coroutine.
         */
        private fun onPaidEvent(adValue: AdValue, adId: String) {
            PaidEventLogger.logPaidEvent(adValue.valueMicros.toString(), adValue.currencyCode)
            // Each event launches on a new IO scope, and any exception from getIpValue is only
            // printed.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    AppRepository.instance.getIpValue(
                        SeaApplication.getAppContext(),
                        adValue,
                        "0",
                        adId
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
