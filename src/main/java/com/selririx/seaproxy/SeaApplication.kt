/*
 * Sets up process-wide state when the app starts. onCreate runs its steps in a fixed order: MMKV
 * and AppInfoPrefs first, then the companion's context and device id, the first-launch timestamp
 * and a notification channel. It ends with initProxy, which returns at once and continues on an IO
 * coroutine. That coroutine fetches the app config, copies it into the "vpn_settings" MMKV store,
 * and only then sets up the OpenVPN pieces. The companion fields are plain mutable statics that
 * other classes read directly, as BaseAdAct does when it picks ad cache slots from
 * connectionState.
 */
package com.selririx.seaproxy

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.api.AppRestrictions
import de.blinkt.openvpn.core.PRNGFixes
import de.blinkt.openvpn.core.StatusListener
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ApiService
import unnamed.AppInfoPrefs
import unnamed.ConnectionState
import unnamed.DeviceInfo
import unnamed.ViewTags

/**
 * 应用程序类，负责初始化全局配置、OpenVPN等
 */
class SeaApplication : Application() {
    companion object {
        // 当前连接状态 - 全局静态状态，用于快速判断连接状态
        @JvmField
        var connectionState = ConnectionState.DISCONNECTED
        lateinit var deviceId: String
        @JvmField
        var proxyReady = false
        lateinit var appContext: Context
        // false lets HomeFragment.openReportPage open the report page after a connect or disconnect
        @JvmField
        var reportEnabled = false

        /**
         * The lateinit property appContext already compiles to a getAppContext() getter, so this
         * function needs another JVM name to avoid a signature clash; Java sees it as
         * appContextOf().
         */
        @JvmName("appContextOf")
        fun getAppContext(): Context = appContext

        // the package name, sent as the payload name of a connect config request
        fun getPayloadName(): String = appContext.packageName
    }

    /**
     * 内部初始化应用配置，suspend修饰表示可在协程中调用
     */
    private suspend fun initAppConfig() {
        // A null response writes nothing, so the stored keys keep whatever an earlier launch
        // saved.
        val response = ApiService.getAppConfig(this)
        response?.let { config ->
            val vpnSettings = MMKV.mmkvWithID("vpn_settings")
            vpnSettings.encode("auto_refresh_ads_time", config.bannerRefreshTime)
            vpnSettings.encode("auto_disconnect_time", config.autoDisconnectMinute)
            vpnSettings.encode("block_white", config.deviceWhiteList)
            vpnSettings.encode("block_country", config.disableCountries)
            vpnSettings.encode("ad_click_limit", config.userDailyMaxAdsClickNum)
            vpnSettings.encode("ad_impress_limit", config.userDailyMaxAdsShowNum)
            vpnSettings.encode("local_proxy", config.localProxy)
        }
    }

    /**
     * 拉取应用配置，并初始化OpenVPN相关组件（状态监听器、应用限制检查）
     */
    private fun initProxy(context: Context) {
        // The scope is not tied to any lifecycle, and the OpenVPN setup below waits until the
        // config request has finished.
        CoroutineScope(Dispatchers.IO).launch {
            ApiService.installLog(this@SeaApplication)
            initAppConfig()

            // This lowers the priority of the IO pool thread running the coroutine at this point,
            // not of the main thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
            // 修复随机数生成问题
            PRNGFixes.apply()

            // 初始化状态监听器
            StatusListener().init(context)

            // 检查应用限制
            AppRestrictions.getInstance(context).checkRestrictions(context)
        }

    }

    /**
     * Channels exist only from API 26, so older devices skip this; any exception is printed and
     * swallowed so startup carries on.
     */
    private fun createInfoChannel(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mNotificationChannel = NotificationChannel(
                        "COM.SEAPROXY.INFO",
                        getString(R.string.b6),
                        NotificationManager.IMPORTANCE_MIN
                )
                mNotificationChannel.enableLights(false)
                mNotificationChannel.setShowBadge(false)
                mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
                mNotificationChannel.setSound(null, null)

                val nm = context.getSystemService(NotificationManager::class.java)
                nm.createNotificationChannel(mNotificationChannel)
            }
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    private fun saveFirstRunTime() {
        val vpnSettings = MMKV.mmkvWithID("vpn_settings")
        val currentTimeInMillis = Calendar.getInstance().timeInMillis
        // A missing key reads as 0, so only the first launch stores its time; for example, a first
        // run at T saves T, and later runs read T and skip the write.
        if (vpnSettings.decodeLong("save_time_in_millis", 0L) == 0.toLong()) {
            vpnSettings.encode("save_time_in_millis", currentTimeInMillis)
        }
    }

    /**
     * 应用启动时初始化全局配置和OpenVPN相关设置
     */
    override fun onCreate() {
        super.onCreate()
        // MMKV must be initialized before saveFirstRunTime or initAppConfig open the
        // "vpn_settings" store.
        MMKV.initialize(this)
        AppInfoPrefs.init(this)
        AppInfoPrefs.attach(this)
        AppInfoPrefs.register(this)
        // appContext and deviceId are lateinit, so reading them before this point throws
        // UninitializedPropertyAccessException.
        appContext = applicationContext
        Companion.deviceId = DeviceInfo.getDeviceId(appContext)
        ViewTags.setTagId(R.id.gt)
        saveFirstRunTime()
        createInfoChannel(this)
        initProxy(this)
    }
}
