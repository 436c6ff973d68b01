package com.selririx.seaproxy.module.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.blankj.utilcode.util.ilil1i1i
import com.selririx.seaproxy.SeaApplication
import com.tencent.mmkv.MMKV
import unnamed.AdCacheUtils
import unnamed.AdConstants
import unnamed.AdManager
import unnamed.ApiService
import unnamed.AppRepository
import unnamed.ConnectionState
import unnamed.Logger

class HomeFragment {

    companion object {
        /**
         * Always shows the connect interstitial. Requests the native connect ad only when no
         * finished native ad is cached: the cache is missing, holds no AdMob native ad, or
         * isFinish() is not true (null counts as not finished).
         */
        private fun reportAdsOnConnect(context: Context) {
            val adManager = AdManager.getInstance()
            adManager.showAd(context, AdConstants.AdPosition.INNER_CONNECTED, AdConstants.AdCachePosition.INTERSTITIAL_CONNECT, AdConstants.AdType.AD_INTERSTITIAL)
            if (!AdCacheUtils.hasCache(AdConstants.AdCachePosition.NATIVE_CONNECT) ||
                AdCacheUtils.getCache(AdConstants.AdCachePosition.NATIVE_CONNECT)?.nativeAd?.adMobNativeAd == null || !(AdCacheUtils.getCache(AdConstants.AdCachePosition.NATIVE_CONNECT)?.nativeAd?.isFinish()?:false)
            ) {
                adManager.showAd(context, AdConstants.AdPosition.NATIVE_CONNECTED_REPORT, AdConstants.AdCachePosition.NATIVE_CONNECT, AdConstants.AdType.AD_NATIVE)
            }
        }
    }

    class FragmentProvider(private val fragment: Fragment) : ()-> Fragment {
        override fun invoke(): Fragment = fragment
    }

    internal class ViewModelOwnerProvider(private val producer: () -> Any): ()-> ViewModelStoreOwner {
        /**
         * Throws ClassCastException if the producer returns something that is not a
         * ViewModelStoreOwner.
         */
        override fun invoke(): ViewModelStoreOwner = producer() as ViewModelStoreOwner
    }

    internal class ViewModelStoreProvider(private val ownerProducer: Lazy<ViewModelStoreOwner>): ()-> ViewModelStore {
        override fun invoke(): ViewModelStore = ownerProducer.value.viewModelStore
    }

    internal class ViewModelExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val ownerProducer: Lazy<ViewModelStoreOwner>): ()-> CreationExtras {
        override fun invoke(): CreationExtras {
            // An explicit extras producer wins. Only otherwise is the lazy owner resolved, and an
            // owner without a default factory yields CreationExtras.Empty.
            return extrasProducer?.invoke() ?: run {
                val owner = ownerProducer.value
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
    }

    class UpdateStateCoroutine(private val state: String, private val fragment: HomeFragment) {
        fun updateState() {
            // States are matched exactly. Any other string does nothing.
            when (this.state) {
                "CONNECTED" -> {
                    // proxyReady is set in MainActivity.onCreate, so once the main page exists a
                    // late CONNECTED report is ignored.
                    if (SeaApplication.proxyReady) {
                        return
                    }

                    // A missing nodeIcon becomes "NULL", which matches no branch, so no connection
                    // info is saved.
                    val iconNull = prefsOf(this.fragment).decodeString("nodeIcon") ?: "NULL"
                    Logger.debug(iconNull)
                    "connected ---- current node is" + Unit
                    // Lowercased, so "US" and "us" both save the server id.
                    when (iconNull.lowercase()) {
                        "us" -> {
                            Logger.debug("America NODE SAVE")
                            AppRepository.Companion.getInstance().saveConnectionInfo(serverIdKey + "" , serverIdOf(fragment))
                        }
                    }
                    connectJob.cancel()
                    setConnecting(this.fragment, false);

                    Logger.info("TAG_updateState: 连接成功")
                    fragment.context?.let { ApiService.logConnectStatus(it, 1) }
                    SeaApplication.connectionState = ConnectionState.CONNECTED
                    val adImpressLimit = MMKV.mmkvWithID("vpn_settings").ilil1i1i("ad_impress_limit", 100)
                    // ad_impress_limit defaults to 100. Both 80 and 100 skip the ad wait and open
                    // the main page directly.
                    if (adImpressLimit != 80 && adImpressLimit != 100){
                        // A cached interstitial is used only when isFinish is exactly true.
                        if (AdCacheUtils.hasCache(AdConstants.AdCachePosition.INTERSTITIAL_CONNECT) && AdCacheUtils.getCache(AdConstants.AdCachePosition.INTERSTITIAL_CONNECT)?.interstitialAd?.isFinish == true) {
                            Logger.debug("连接suc,本地有已连接插页缓存直接跳转，")
                            goToMainPage(this.fragment)
                        }else{
                            Logger.debug("连接suc,本地wu缓存 开始计时加载cy ad，")
                            fragment.context?.let { context ->
                                fragment.uiHandler?.post { reportAdsOnConnect(context) }
                            }
                            // Sent 1000 ms after the ad request is posted, handled by uiHandler.
                            fragment.uiHandler.sendEmptyMessageDelayed(262, 1000L)
                        }

                    }else{
                        Logger.debug("连接suc,config 80 100")
                        goToMainPage(this.fragment)
                    }
                }

                "RECONNECTING" -> {
                    Logger.debug("reconnecting")
                    retryConnect(this.fragment, true);
                }

                "NOPROCESS" -> {
                    if (SeaApplication.proxyReady) {
                        return
                    }
                    Logger.debug("TAG_updateState: 断开")
                    // A no-process report while still connecting is ignored, so it cannot reset an
                    // attempt in progress.
                    if (SeaApplication.connectionState == ConnectionState.CONNECTING) {
                        return
                    }
                    ilil1i1i.IL11Li("cancel 8")
                    connectJob.cancel()
                    presenterOf(this.fragment).setConnected(false)
                    // Set before refreshState so the presenter reads DISCONNECTED.
                    SeaApplication.connectionState = ConnectionState.DISCONNECTED
                    presenterOf(this.fragment).refreshState()
                    onDisconnected(this.fragment)
                }
            }
        }
    }

}
