/*
 * Runs the splash screen: plays an animation, starts a config check and an ad preload, then uses a
 * countdown timer and a main-looper Handler to decide when to navigate to the next destination.
 * Control converges on proceedToNextScreen, called by a 3-second post, by the 6-second timer's
 * finish and by interstitial loads. It either shows an interstitial or calls
 * scheduleSplashMessage, whose Handler message performs the navigation. The adShown and
 * countingDown flags are shared between these paths, and the companion's active flag gates the
 * navigation.
 */
package com.selririx.seaproxy.module.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.selririx.seaproxy.R
import com.selririx.seaproxy.module.menu.PrivacyAct

import kotlinx.coroutines.launch

import unnamed.AdConstants
import unnamed.AdConstants.AdCachePosition
import unnamed.AdConstants.AdPosition
import unnamed.AdConstants.AdType
import unnamed.AdFragment
import unnamed.AdPreloader
import unnamed.AdSwitch
import unnamed.AppDispatchers
import unnamed.AppRepository
import unnamed.FragmentSplashBinding
import unnamed.PositionAdsManager
import unnamed.PrivacyManager

class SplashFragment : AdFragment() {

    private var binding: FragmentSplashBinding? = null

    // --- State Variables ---
    private var countingDown = false
    private var adShown = false
    /**
     * Reassigned in onCreate: cold start versus hot start.
     */
    private var splashPosition = AdPosition.INNER_HOME_SPLASH

    /**
     * 最终屏幕切换逻辑
     */
    private fun proceedToNextScreen() {
        // 隐私政策同意检查
        if (PrivacyManager.needsConsent()) return

        // When ads are not allowed at this position, navigation is scheduled directly, skipping
        // the adShown and interstitial checks.
        if (!PositionAdsManager.canShowAds(splashPosition)) {
            scheduleSplashMessage()
            return
        }

        // Once an ad has been shown, this path schedules nothing further.
        if (adShown) return

        // If the switch is on, an interstitial is requested and navigation is still scheduled one
        // second later.
        if (AdSwitch.getInstance().isAdOn(AdCachePosition.INTERSTITIAL_CONNECT, AdCachePosition.INTERSTITIAL_DISCONNECT)) {
            showInterstitial(splashPosition)
            scheduleSplashMessage()
        } else if (!countingDown) {
            // Example: with the switch off, the 3-second call finds the timer still counting and
            // does nothing. At 6 seconds onFinish clears the flag and calls again, scheduling
            // navigation for about 7 seconds.
            scheduleSplashMessage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 更新 Companion Object 状态
        created = true
        active = true

        // Only the first instance after the flag is set sees a cold start, because the flag is
        // cleared here.
        if (AdConstants.coldStart) {
            AdConstants.coldStart = false
            splashPosition = AdPosition.INNER_HOME_SPLASH
        } else {
            splashPosition = AdPosition.INNER_HOME_SPLASH_HOT
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSplashBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The animation is cancelled while the binding is still reachable, then the reference is
        // dropped so the destroyed view is not kept.
        binding?.splashAnimation?.cancelAnimation()
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Timers start on every resume when no consent is needed. Otherwise the privacy screen
        // opens after 2 seconds.
        if (!PrivacyManager.needsConsent()) {
            // 合规情况下启动定时器
            startSplashTimers()
        } else {
            // 隐私政策页面：延迟启动
            binding?.splashAnimation?.postDelayed({
                // The context is null if the fragment has been detached before the delay ends, in
                // which case nothing is launched.
                context?.let {
                    val intent = Intent(it, PrivacyAct::class.java)
                    startActivity(intent)
                }
            }, 2000)
        }
    }

    override fun onStop() {
        // Only the timer is cancelled. Runnables and messages already posted to the handler stay
        // queued.
        countDownTimer.cancel()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.splashAnimation?.playAnimation()
        context?.let {
            // The config check runs on the IO dispatcher and is cancelled with the fragment's
            // lifecycle. The preload runs on the calling thread.
            lifecycleScope.launch(AppDispatchers.io()) {
                AppRepository.instance.checkConfig(it)
            }
            AdPreloader.getInstance().preload(it)
        }
    }

    /**
     * 广告展示回调 (父类重写)
     */
    override fun onAdShowed(adCachePosition: AdCachePosition, position: AdPosition, type: AdType) {
        adShown = true
        super.onAdShowed(adCachePosition, position, type)
    }

    /**
     * 广告加载回调 (父类重写)
     */
    override fun onAdLoaded(adCachePosition: AdCachePosition, position: AdPosition, type: AdType) {
        super.onAdLoaded(adCachePosition, position, type)
        // An interstitial that loads before any ad has been shown re-enters the navigation
        // decision.
        if (!adShown && AdType.AD_INTERSTITIAL == type) {
            proceedToNextScreen()
        }
    }

    // 倒计时定时器
    val countDownTimer: CountDownTimer = object : CountDownTimer(6_000, 1000) {
        // While ticks arrive, countingDown stays true, so proceedToNextScreen leaves navigation to
        // onFinish.
        override fun onTick(millisUntilFinished: Long) {
            countingDown = true
        }

        // Clears the flag before calling so the not-counting branch can schedule navigation.
        override fun onFinish() {
            countingDown = false
            proceedToNextScreen()
        }
    }

    /**
     * 消息：启动主界面
     */
    private val splashMessage = 32

    /**
     * 安排跳转主界面消息
     */
    private fun scheduleSplashMessage() {
        handler.postDelayed({
            // Clears every pending runnable and message, such as the 3-second proceed call, so
            // only this message remains.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(splashMessage)
        }, 1000)
    }

    /**
     * 超时计时 Handler
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == splashMessage) {
                // Clears anything queued since, so one navigation follows per delivered message.
                removeCallbacksAndMessages(null)
                if (!PrivacyManager.needsConsent()) {
                    try {
                        // 导航到主页
                        if (active) {
                            // Skipped when active is false. Navigation failures, such as the
                            // fragment no longer being attached to a NavController, are caught and
                            // printed.
                            findNavController().navigate(
                                R.id.k0, Bundle(),
                                NavOptions.Builder().setLaunchSingleTop(false).build()
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 启动计时器
     */
    private fun startSplashTimers() {
        countDownTimer.start()
        // Gives a decision point at 3 seconds, before the 6-second countdown ends.
        handler.postDelayed({ proceedToNextScreen() }, 3000)
    }

    companion object {
        // 静态变量
        private var created = false
        private var active = false

        fun isActive(): Boolean = active

        fun setActive(active: Boolean) {
            // The qualifier is needed because the parameter shadows the field.
            Companion.active = active
        }
    }
}
