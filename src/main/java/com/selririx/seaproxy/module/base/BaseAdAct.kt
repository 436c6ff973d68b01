package com.selririx.seaproxy.module.base

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.admob.adlib.widget.TemplateView
import com.selririx.seaproxy.SeaApplication
import kotlinx.coroutines.launch
import unnamed.AdCacheListener
import unnamed.AdCacheListener.AdState
import unnamed.AdCacheManager
import unnamed.AdConstants.AdCachePosition
import unnamed.AdConstants.AdPosition
import unnamed.AdConstants.AdType
import unnamed.ConnectionState
import unnamed.Logger
import unnamed.PoliceDialogManager
import unnamed.PositionAdsManager
import unnamed.ResultListener
import unnamed.ResultListener.ResultCode
import unnamed.ResultManager

/**
 * 定义一个名为BaseAdAct的基类，继承自BaseAct，实现了AdCacheListener和ResultListener接口
 * 用于处理应用内广告展示、请求和生命周期管理
 */
open class BaseAdAct : BaseAct(), AdCacheListener, ResultListener {
    /**
     * 广告状态变化时的回调方法
     * 根据不同的广告状态（加载完成、显示、点击、失败、关闭等）执行相应操作
     *
     * @param state 当前广告的状态（如加载完成、显示、点击等）
     * @param position 广告位置
     * @param adCachePosition 广告缓存位置（断开连接状态或连接状态下的广告）
     * @param type 广告类型（插页广告或原生广告）
     */
    override fun onStateChanged(
            state: AdState,
            position: AdPosition,
            adCachePosition: AdCachePosition,
            type: AdType
    ) {
        // 根据广告状态进行相应处理
        when (state) {
            // The handlers take adCachePosition first and position second, which is the reverse of
            // this method's parameter order.
            AdState.LOADED -> onAdLoaded(adCachePosition, position, type)  // 广告加载完成时回调
            AdState.SHOWED -> handleAdShown(adCachePosition, position, type)  // 广告显示时回调
            AdState.CLICK -> onAdClicked(adCachePosition, position, type)  // 用户点击广告时回调
            AdState.FAILED -> onAdFailed(adCachePosition, position, type)  // 广告失败时回调
            AdState.CLOSE -> onAdClosed(adCachePosition, position, type)  // 广告关闭时回调
            AdState.NONE -> onAdIdle(adCachePosition, position, type)  // 没有广告回调
            else -> {}  // 其他状态暂不处理
        }
    }

    /**
     * 请求指定类型的广告
     * 根据应用当前的连接状态和广告类型，选择合适的广告缓存位置
     *
     * @param type 广告类型（必须参数）
     * @param position 广告位置（可选，默认为NULL）
     */
    private fun loadAdByType(type: AdType, position: AdPosition = AdPosition.NULL) {
        // Only CONNECTED selects the connect cache positions; every other state uses the
        // disconnect ones. Types other than interstitial and native request nothing.
        if (SeaApplication.connectionState == ConnectionState.CONNECTED) {  // 检查VPN连接状态
            // VPN已连接状态下的广告请求
            if (type == AdType.AD_INTERSTITIAL) {
                // 插页广告请求 - 使用INTERSTITIAL_CONNECT缓存位置
                AdCacheManager.getInstance().loadAd(this, position, AdCachePosition.INTERSTITIAL_CONNECT, type)
            } else if (type == AdType.AD_NATIVE) {
                // 原生广告请求 - 使用NATIVE_CONNECT缓存位置
                AdCacheManager.getInstance().loadAd(this, position, AdCachePosition.NATIVE_CONNECT, type)
            }
        } else {
            // VPN断开状态下的广告请求
            if (type == AdType.AD_INTERSTITIAL) {
                // 插页广告请求 - 使用INTERSTITIAL_DISCONNECT缓存位置
                AdCacheManager.getInstance().loadAd(this, position, AdCachePosition.INTERSTITIAL_DISCONNECT, type)
            } else if (type == AdType.AD_NATIVE) {
                // 原生广告请求 - 使用NATIVE_DISCONNECT缓存位置
                AdCacheManager.getInstance().loadAd(this, position, AdCachePosition.NATIVE_DISCONNECT, type)
            }
        }
    }

    /**
     * 显示原生广告的方法
     * 根据应用连接状态和提供的模板，在指定广告位显示合适的原生广告
     *
     * @param position 要显示广告的位置（必须参数）
     * @param adTemplate 广告模板（必须参数）
     * @param ignoreConnectStatus 是否忽略当前的连接状态
     * @return 广告是否显示成功
     */
    fun showNativeAd(position: AdPosition, adTemplate: TemplateView, ignoreConnectStatus: Boolean): Boolean {
        // 检查当前广告位是否可以展示广告
        if (PositionAdsManager.canShowAds(position)) {
            // 尝试显示连接状态下的原生广告
            var success: Boolean = AdCacheManager.getInstance().showNative(position, AdCachePosition.NATIVE_CONNECT, adTemplate)
            // 如果连接状态下的广告显示失败，并且当前处于断开连接状态或被要求忽略连接状态，
            // 则尝试显示断开连接状态下的原生广告
            if (!success && (SeaApplication.connectionState == ConnectionState.DISCONNECTED || ignoreConnectStatus)) {
                // Fallback to the disconnect cache happens only when the state is exactly
                // DISCONNECTED or the caller asks to ignore it. In any other non-connected state,
                // no fallback is tried.
                success = AdCacheManager.getInstance().showNative(position, AdCachePosition.NATIVE_DISCONNECT, adTemplate)
            }
            if (success) {
                return true
            }
            // When no cached ad could be shown, a new native ad is requested under the default
            // AdPosition.NULL, not the position passed in.
            loadAdByType(AdType.AD_NATIVE)
        }
        // The result is false both when the position may not show ads, in which case nothing is
        // loaded, and when no cached ad was available.
        return false
    }

    /**
     * 结果监听回调方法
     * 目前仅在FINISH状态时执行onAdConfigReady方法
     *
     * @param state 结果状态，指示操作的完成状态
     */
    override fun onResult(state: ResultCode) {
        when (state) {
            // Only FINISH starts preloading; every other result code is ignored.
            ResultCode.FINISH -> {
                Logger.d("onStateChange: FINISH")
                onAdConfigReady()  // 广告配置准备完成时调用
            }

            else -> {}  // 其他状态暂不处理
        }
    }

    /**
     * 广告显示时的处理方法，默认重新请求同类型的广告
     * 在子类中可以重写此方法来添加广告显示时的特定逻辑
     *
     * @param adCachePosition 广告缓存位置
     * @param position 广告位置
     * @param type 广告类型
     */
    open fun handleAdShown(adCachePosition: AdCachePosition, position: AdPosition, type: AdType) {
        // This refills the same type for the same position. The cache position is chosen again
        // from the current connection state, not taken from the ad just shown.
        lifecycleScope.launch {
            loadAdByType(type, position)
        }
    }

    /**
     * 广告配置准备完成时的处理方法
     * 请求插页广告和原生广告
     */
    private fun onAdConfigReady() {
        // lifecycleScope ties these requests to this activity. The interstitial is requested
        // before the native ad.
        lifecycleScope.launch {
            // 当广告配置准备好后，开始预加载广告
            loadAdByType(AdType.AD_INTERSTITIAL)
            loadAdByType(AdType.AD_NATIVE)
        }
    }

    /**
     * Activity创建时的生命周期方法
     * 注册当前Activity的监听
     *
     * @param savedInstanceState 保存的实例状态，用于恢复Activity状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These registrations are paired with the unregister calls in onDestroy, so a destroyed
        // activity gets no further callbacks.
        ResultManager.register(this)
        PoliceDialogManager.register(this)
    }

    /**
     * Activity销毁时的生命周期方法
     * 移除当前Activity的监听
     */
    override fun onDestroy() {
        // Unregistering happens before super.onDestroy, while the activity is still fully valid.
        ResultManager.unregister(this)
        PoliceDialogManager.unregister(this)
        super.onDestroy()
    }

    /**
     * 广告空闲状态的回调方法
     * 目前为空实现，可在子类中根据需要重写
     *
     * @param adCachePosition 广告缓存位置
     * @param position 广告位置
     * @param type 广告类型
     */
    open fun onAdIdle(adCachePosition: AdCachePosition, position: AdPosition, type: AdType) {}

    /**
     * 广告点击的回调方法
     * 目前为空实现，可在子类中根据需要重写
     *
     * @param adCachePosition 广告缓存位置
     * @param position 广告位置
     * @param type 广告类型
     */
    open fun onAdClicked(adCachePosition: AdCachePosition, position: AdPosition, type: AdType) {}

    /**
     * 广告加载完成的回调方法
     * 目前为空实现，可在子类中根据需要重写
     *
     * @param adCachePosition 广告缓存位置
     * @param position 广告位置
     * @param type 广告类型
     */
    open fun onAdLoaded(adCachePosition: AdCachePosition, position: AdPosition, type: AdType) {}

    /**
     * 广告关闭的回调方法
     * 目前为空实现，可在子类中根据需要重写
     *
     * @param adCachePosition 广告缓存位置
     * @param position 广告位置
     * @param type 广告类型
     */
    open fun onAdClosed(adCachePosition: AdCachePosition, position: AdPosition, type: AdType) {}

    /**
     * 广告失败的回调方法
     * 目前为空实现，可在子类中根据需要重写
     *
     * @param adCachePosition 广告缓存位置
     * @param position 广告位置
     * @param type 广告类型
     */
    open fun onAdFailed(adCachePosition: AdCachePosition, position: AdPosition, type: AdType) {}
}
