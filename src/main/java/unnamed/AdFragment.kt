/*
 * Fragment that turns ad cache state events into overridable hooks and decides which cached
 * interstitial or native ad to show for a position. Each show path asks PositionAdsManager whether
 * the position may show ads. It then tries cache slots in a fixed order through AdManager, and on
 * failure requests a new ad through loadAdByType, which picks the connected or disconnected slot
 * from SeaApplication.connectionState. lastShowTime is stamped by the interstitial paths and gates
 * showInterstitial and showInterstitialNow for 500 ms. pendingShowPosition links
 * loadAndShowInterstitial to a later LOADED event in onStateChanged, and the fragment stays
 * registered with AdCacheRegistry from onViewCreated to onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.admob.adlib.widget.TemplateView
import com.blankj.utilcode.util.LogUtils
import com.selririx.seaproxy.SeaApplication

open class AdFragment : Fragment(), AdCacheListener {
    /**
     * Milliseconds of the last interstitial show that canShow reported as successful. Zero lets
     * the first throttled call through.
     */
    var lastShowTime: Long = 0L
    /**
     * CONNECTED picks the INTERSTITIAL_CONNECT or NATIVE_CONNECT slot, and any other connection
     * state picks the matching DISCONNECT slot. Ad types other than interstitial and native
     * request nothing.
     */
    private fun loadAdByType(
        adType: AdConstants.AdType,
        position: AdConstants.AdPosition = AdConstants.AdPosition.NULL
    ) {
        // With no attached activity, no ad is requested.
        val activity = activity ?: return
        if (SeaApplication.connectionState == ConnectionState.CONNECTED) {
            if (adType == AdConstants.AdType.AD_INTERSTITIAL) {
                AdManager.current().showAd(
                    activity,
                    position,
                    AdConstants.AdCachePosition.INTERSTITIAL_CONNECT,
                    adType
                )
            } else if (adType == AdConstants.AdType.AD_NATIVE) {
                AdManager.current().showAd(activity, position, AdConstants.AdCachePosition.NATIVE_CONNECT, adType)
            }
        } else
            if (adType == AdConstants.AdType.AD_INTERSTITIAL) {
                AdManager.current().showAd(
                    activity,
                    position,
                    AdConstants.AdCachePosition.INTERSTITIAL_DISCONNECT,
                    adType
                )
            } else if (adType == AdConstants.AdType.AD_NATIVE) {
                AdManager.current().showAd(activity, position, AdConstants.AdCachePosition.NATIVE_DISCONNECT, adType)
            }
    }

    /**
     * This and the following open hooks are empty defaults that subclasses override.
     * onStateChanged calls each one for a single AdState.
     */
    open fun onAdLoaded(
        adId: AdConstants.AdCachePosition,
        adPosition: AdConstants.AdPosition,
        adType: AdConstants.AdType,
    ) {

    }

    open fun onAdShowed(
        adId: AdConstants.AdCachePosition,
        adPosition: AdConstants.AdPosition,
        adType: AdConstants.AdType,
    ) {

    }

    open fun onAdClicked(
        adId: AdConstants.AdCachePosition,
        adPosition: AdConstants.AdPosition,
        adType: AdConstants.AdType,
    ) {

    }

    open fun onAdLoadFailed(
        adId: AdConstants.AdCachePosition,
        adPosition: AdConstants.AdPosition,
        adType: AdConstants.AdType,
    ) {

    }

    /**
     * Called after onAdShowed for every shown ad; the activity behind refills the cache.
     */
    open fun onShowAd(
        adId: AdConstants.AdCachePosition,
        adPosition: AdConstants.AdPosition,
        adType: AdConstants.AdType,
    ) {

    }

    open fun onAdClosed(
        adId: AdConstants.AdCachePosition,
        adPosition: AdConstants.AdPosition,
        adType: AdConstants.AdType,
    ) {

    }

    /**
     * The position loadAndShowInterstitial waits to show at until an interstitial has loaded.
     */
    private var pendingShowPosition: AdConstants.AdPosition? = null

    /**
     * Shows an interstitial at adPosition as soon as one is loaded: a cached one at once (connected
     * first, as in showInterstitial), otherwise the one requested here when it loads. A failed load
     * ends the wait.
     */
    fun loadAndShowInterstitial(adPosition: AdConstants.AdPosition) {
        val activity = activity ?: return
        // A position that PositionAdsManager rejects neither shows an ad nor arms the wait.
        if (!PositionAdsManager.canShowAds(adPosition)) return
        // The INTERSTITIAL_DISCONNECT slot is tried only when the INTERSTITIAL_CONNECT call
        // returns false. A success stamps lastShowTime and leaves no wait armed.
        if (AdManager.current().canShow(activity, adPosition, AdConstants.AdCachePosition.INTERSTITIAL_CONNECT) ||
            AdManager.current().canShow(activity, adPosition, AdConstants.AdCachePosition.INTERSTITIAL_DISCONNECT)
        ) {
            lastShowTime = System.currentTimeMillis()
            return
        }
        // Set before the request so that the LOADED event it leads to finds the position. A later
        // call replaces an earlier armed position.
        pendingShowPosition = adPosition
        loadAdByType(AdConstants.AdType.AD_INTERSTITIAL, adPosition)
    }

    /**
     * The armed position is consumed once and cleared before the attempt, so a second LOADED
     * interstitial event shows nothing more. The show is tried through the slot that just loaded.
     */
    private fun showPendingInterstitial(adId: AdConstants.AdCachePosition) {
        val position = pendingShowPosition ?: return
        pendingShowPosition = null
        // If the activity is gone, the wait still ends without a show.
        activity?.let {
            if (AdManager.current().canShow(it, position, adId)) lastShowTime = System.currentTimeMillis()
        }
    }

    /**
     * 展示广告, 500ms 内不重复展示
     * 广告优先级分别为联网插屏，离网插屏，
     * 如果联网广告展示失败，则尝试展示离网广告
     * 两个广告都没有的话，就重新加载
     */
    fun showInterstitial(adPosition: AdConstants.AdPosition) {
        // Example: with lastShowTime 10,000 and now 10,400, the difference is 400 < 500, so the
        // call returns without showing or loading.
        if (System.currentTimeMillis() - lastShowTime < 500)
            return
        activity?.let {
            // A rejected position neither shows nor loads.
            if (PositionAdsManager.canShowAds(adPosition)) {
                val connectedAdId = AdConstants.AdCachePosition.INTERSTITIAL_CONNECT
                // 先展示联网类型的广告，失败再展示离网广告
                var showSuccess = AdManager.current().canShow(it, adPosition, connectedAdId)

                if (!showSuccess) {
                    val disconnectedAdId = AdConstants.AdCachePosition.INTERSTITIAL_DISCONNECT
                    showSuccess = AdManager.current().canShow(it, adPosition, disconnectedAdId)
                }


                // 两次都没展示成功
                if (!showSuccess) {
                    // 没有广告，就加载相应的广告

                    loadAdByType(AdConstants.AdType.AD_INTERSTITIAL, adPosition)

                    return
                } else {
                    // Only a reported show restarts the 500 ms window. A failed attempt that
                    // triggers a load does not.
                    lastShowTime = System.currentTimeMillis()
                }
            }
        }

    }

    /**
     * 只尝试展示联网插屏广告，没有就重新加载
     */
    fun showInterstitialNow(adPosition: AdConstants.AdPosition) {
        // Same 500 ms guard as showInterstitial, but INTERSTITIAL_DISCONNECT is never tried here.
        if (System.currentTimeMillis() - lastShowTime < 500)
            return
        activity?.let {
            if (PositionAdsManager.canShowAds(adPosition)) {
                val connectedAdId = AdConstants.AdCachePosition.INTERSTITIAL_CONNECT
                // 展示联网类型的广告
                val showSuccess = AdManager.current().canShow(it, adPosition, connectedAdId)
                // 没展示成功
                if (!showSuccess) {
                    // 没有广告，就加载相应的广告
                    loadAdByType(AdConstants.AdType.AD_INTERSTITIAL, adPosition)

                    return
                } else {
                    lastShowTime = System.currentTimeMillis()
                }
            }
        }

    }

    fun showNativeAd(
        adPosition: AdConstants.AdPosition,
        adTemplate: TemplateView,
        disConnected: Boolean = false
    ): Boolean {
        // Returns whether the template received an ad. A position that PositionAdsManager rejects
        // returns false with no load requested.
        val connectedAdId = AdConstants.AdCachePosition.NATIVE_CONNECT
        // 展示联网类型的广告
        var showSuccess =
            if (!PositionAdsManager.canShowAds(adPosition)) {
                return false
            } else {
                AdManager.current()
                    .showNative(adPosition, connectedAdId, adTemplate)

            }

        // 联网广告展示失败，且处于离网状态或要求离网时，再展示离网广告
        if (!showSuccess && (SeaApplication.connectionState == ConnectionState.DISCONNECTED || disConnected)) {
            val disconnectedAdId = AdConstants.AdCachePosition.NATIVE_DISCONNECT
            // 展示离网类型的广告
            showSuccess =
                AdManager.current()
                    .showNative(adPosition, disconnectedAdId, adTemplate)
        }

        // The load uses loadAdByType's default NULL position, so the slot it fills follows the
        // connection state, not the disConnected argument.
        if (!showSuccess) {
            // 没有广告，就加载相应的广告

            loadAdByType(AdConstants.AdType.AD_NATIVE)

        }

        return showSuccess

    }

    /**
     * Calls canShow for the INNER_DISCONNECT position on the INTERSTITIAL_CONNECT slot and ignores
     * the result.
     */
    fun loadInnerDisconnectAd() {
        activity?.let {
            AdManager.current().canShow(
                it,
                AdConstants.AdPosition.INNER_DISCONNECT,
                AdConstants.AdCachePosition.INTERSTITIAL_CONNECT
            )
        }
    }

    override fun onStateChanged(
        state: AdCacheListener.AdState,
        adPosition: AdConstants.AdPosition,
        adId: AdConstants.AdCachePosition,
        adType: AdConstants.AdType,
    ) {
        // NONE reaches no hook. A loaded or failed interstitial ends loadAndShowInterstitial's wait.
        when (state) {
            AdCacheListener.AdState.LOADED -> onAdLoaded(adId, adPosition, adType)
            AdCacheListener.AdState.SHOWED -> onAdShowed(adId, adPosition, adType)
            AdCacheListener.AdState.CLICK -> onAdClicked(adId, adPosition, adType)
            AdCacheListener.AdState.FAILED -> onAdLoadFailed(adId, adPosition, adType)
            AdCacheListener.AdState.CLOSE -> onAdClosed(adId, adPosition, adType)
            else -> {}
        }
        // One SHOWED event therefore reaches both onAdShowed and onShowAd, in that order.
        if (state == AdCacheListener.AdState.SHOWED) onShowAd(adId, adPosition, adType)
        // Native events never touch the armed position. A LOADED interstitial event for either
        // slot attempts the pending show through that slot.
        if (adType == AdConstants.AdType.AD_INTERSTITIAL) {
            if (state == AdCacheListener.AdState.LOADED) showPendingInterstitial(adId)
            if (state == AdCacheListener.AdState.FAILED) pendingShowPosition = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d("onViewCreated ${this::class.java.simpleName}")
        // Registered only while the view exists. onDestroyView unregisters the fragment before
        // calling super.
        AdCacheRegistry.register(this)
    }

    override fun onDestroyView() {
        LogUtils.d("onDestroyView ${this::class.java.simpleName}")
        AdCacheRegistry.unregister(this)
        super.onDestroyView()
    }
}
