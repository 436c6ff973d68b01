/*
 * Runs the home screen's VPN connect and disconnect cycle and the ads around it. A tap passes a
 * network check and a region block check in onConnectClick. startConnectFlow then moves
 * SeaApplication.connectionState to CONNECTING, starts the shared 60-second timeOutTimer and asks
 * AppRepository for a config, which startVpn hands to OpenVPNService. OpenVPN status strings come
 * back through updateState into UpdateStateCoroutine, which marks the state CONNECTED and either
 * calls onConnected at once or polls each second with uiHandler message 262 until a connected
 * interstitial is ready or countdownSeconds runs out. Stop paths run through resetVpnState and
 * disconnectVpn, and the view model's state LiveData redraws the three UI states.
 */
package com.selririx.seaproxy.module.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.module.connect.ErrorAct
import com.selririx.seaproxy.module.connect.ReportAct
import com.selririx.seaproxy.module.map.MapAct
import com.selririx.seaproxy.module.menu.AboutAct
import com.selririx.seaproxy.module.menu.FeedBackAct
import com.selririx.seaproxy.module.menu.SettingsAct
import com.selririx.seaproxy.module.menu.WebAct
import com.selririx.seaproxy.module.node.ProxyListAct
import com.tencent.mmkv.MMKV

import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import per.goweii.anylayer.AnyLayer

import unnamed.AdConstants
import unnamed.AdFragment
import unnamed.AdPreloader
import unnamed.AppRepository
import unnamed.AppUtils
import unnamed.ClickUtils
import unnamed.ConnectionReporter
import unnamed.ConnectionState
import unnamed.ConnectionViewModel
import unnamed.ConnectionViewModelFactory
import unnamed.DeviceInfo
import unnamed.EventBus as EventBusHelper
import unnamed.FlagImageLoader
import unnamed.FragmentHomeBinding
import unnamed.Logger
import unnamed.PositionAdsManager
import unnamed.RegionHelper
import unnamed.ViewVisibility
import unnamed.VpnPermissionLauncher
import unnamed.ConnectCallback as VpnStartCallback
import unnamed.VpnStarter
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.AdCacheUtils
import unnamed.AdManager
import unnamed.ApiService

/**
 * Listens to VpnStatus for both states and byte counts. Byte counting is added in onCreateView and
 * removed in onDestroyView. State listening is added in bindVpnService and removed in onDestroy.
 */
class HomeFragment : AdFragment(), VpnStatus.StateListener, VpnStatus.ByteCountListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use after the view is gone passes
     * through a null check and does nothing.
     */
    private var binding: FragmentHomeBinding? = null
    /**
     * Set by serviceConnection once the bind to OpenVPNService completes; while it is null, the
     * stopVPN calls are skipped.
     */
    private var vpnService: IOpenVPNServiceInternal? = null
    /**
     * Gate for loadNativeAd: true means a new home native ad may be requested. It is cleared when
     * a request starts. It is set again by a failed show, by the refresh timer finishing, by
     * onAdShowed for a native ad and by onConnected.
     */
    private var nativeAdPending: Boolean = true
    private val vpnPermissionLauncher = VpnPermissionLauncher(this)
    /**
     * Seconds left in a connection attempt, shared by two countdowns: timeOutTimer's onTick and
     * the 262 message both decrement it. startVpn resets it to 60 for a fresh attempt, and an
     * interstitial load failure sets it to 0.
     */
    private var countdownSeconds = 60
    /**
     * Server id delivered with the last successful config; UpdateStateCoroutine passes it to
     * saveConnectionInfo.
     */
    private var serverId: String = ""
    /**
     * Persistent store of the selected node (id, nodeName, nodeIcon, nodeIp). refreshNodeInfo
     * reads it, and a confirmed node switch in connectSelectedNode writes it.
     */
    private val connectionStore = MMKV.mmkvWithID("connection_data")
    /**
     * Set once a stop has begun, so a config callback that arrives afterwards does not start the
     * VPN again; cleared when a new attempt starts.
     */
    private var vpnDisconnecting = false
    private var clickEnabled = true
    private lateinit var msgReceiver: MsgReceiver
    /**
     * The factory is built from the hosting activity, but viewModels stores the instance in this
     * fragment's own ViewModelStore.
     */
    val viewModel: ConnectionViewModel by viewModels {
        ConnectionViewModelFactory(requireActivity())
    }
    /**
     * These two flags record whether the disconnect or connected interstitial reached onShowAd;
     * the report-back observer uses them to decide whether to load and show the missing one.
     */
    private var disconnectAdShown = false
    private var connectAdShown = false
    /**
     * Created once by initRefreshTimer and restarted each time a native ad shows; when it
     * finishes, the next native request is allowed.
     */
    private var adRefreshTimer: CountDownTimer? = null
    /**
     * Wall-clock start of the current attempt; startConnectFlow uses it to refuse user taps in the
     * first 30 seconds of CONNECTING.
     */
    private var connectStartTime = 0L

    companion object {
        /**
         * Config string from the last successful fetch; the text "NULL" marks that none has been
         * received for the current attempt.
         */
        var lastServer: String? = "NULL"
        /**
         * Shared by all instances and created by startConnectTimeout in onViewCreated. Any cancel
         * or start before then throws because the property is uninitialized, so connect and stop
         * paths need onViewCreated to have run.
         */
        lateinit var timeOutTimer: CountDownTimer

        /**
         * Requests the connected interstitial. It also requests the connected report native ad
         * unless a finished AdMob native ad is already cached for NATIVE_CONNECT.
         */
        private fun reportAdsOnConnect(context: Context) {
            val adManager = AdManager.current()
            adManager.showAd(context, AdConstants.AdPosition.INNER_CONNECTED, AdConstants.AdCachePosition.INTERSTITIAL_CONNECT, AdConstants.AdType.AD_INTERSTITIAL)
            if (!AdCacheUtils.hasCache(AdConstants.AdCachePosition.NATIVE_CONNECT) ||
                AdCacheUtils.getCache(AdConstants.AdCachePosition.NATIVE_CONNECT)?.nativeAd?.adMobNativeAd == null || !(AdCacheUtils.getCache(AdConstants.AdCachePosition.NATIVE_CONNECT)?.nativeAd?.isFinish()?:false)
            ) {
                adManager.showAd(context, AdConstants.AdPosition.NATIVE_CONNECTED_REPORT, AdConstants.AdCachePosition.NATIVE_CONNECT, AdConstants.AdType.AD_NATIVE)
            }
        }
    }

    inner class MsgReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "home_fragment_broadcast" -> {
                    // Type 1 is what MainActivity.exitApp sends while an attempt is in progress; a
                    // missing extra reads as 0 and is ignored.
                    if (intent.getIntExtra("broadcast_type", 0) == 1) {
                        disconnect(true)
                    }
                }
                "home_fragment_broadcast_stop" -> {
                    // Stops the VPN and forces the disconnected state and layout.
                    disconnect(true)
                    SeaApplication.connectionState = ConnectionState.DISCONNECTED
                    viewModel.resetState()
                }
                "re_sea_connect_time_broadcast" -> {
                    // Only the timer display is reset; the connection itself is left alone.
                    viewModel.resetTimerOnUi()
                }
            }
        }
    }

    /**
     * The handling runs in lifecycleScope on the main dispatcher, so views and uiHandler are
     * touched on the main thread, and the work is dropped once the fragment is destroyed.
     */
    override fun updateState(
        state: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?,
        intent: Intent?
    ) {
        Logger.debug("TAG_updateState: OP_STATUS-----" + state)
        Logger.debug("logmessage-----$logmessage")
        state?.let {
            lifecycleScope.launch {
                UpdateStateCoroutine(it, this@HomeFragment).updateState()
                // Once OpenVPN reports the tunnel as up, wait for the connected ad and then go on
                if (it == "CONNECTED" && SeaApplication.connectionState == ConnectionState.CONNECTING) {
                    uiHandler.sendEmptyMessage(262)
                }
            }
        }
    }

    /**
     * Left empty; the connected node is tracked through connectionStore instead.
     */
    override fun setConnectedVPN(uuid: String?) {}

    @SuppressLint("SetTextI18n")
    override fun updateByteCount(
        inBytes: Long,
        outBytes: Long,
        diffInBytes: Long,
        diffOutBytes: Long
    ) {
        // Speed text changes only while connected; other states keep the "0 kb/s" that
        // resetTrafficText writes.
        if (SeaApplication.connectionState != ConnectionState.CONNECTED) {
            return
        }
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.content?.downSpeedText?.let {
                // A formatted size with exactly one space, such as "12 KB", becomes "12 KB/s"; any
                // other shape leaves the previous text in place.
                val split = AppUtils.formatBytes(diffInBytes)
                    .split(" ")
                // 如果切割后的结果有两部分，则进行合并并添加"/s"
                if (split.size == 2) {
                    it.text = "${split[0]} ${split[1]}/s"
                }
            }
            binding?.content?.upSpeedText?.let {
                val split = AppUtils.formatBytes(diffOutBytes).split(" ")
                if (split.size == 2) {
                    it.text = "${split[0]} ${split[1]}/s"
                }
            }
        }
    }

    /**
     * Main-looper handler keyed by message code: 257 closes the drawer, 259 starts an
     * auto-connect, 260 sends the task to the back, 261 only clears itself, and 262 is the
     * once-per-second wait for the connected interstitial. Each case first removes pending copies
     * of its own code, so repeated sends collapse into one.
     */
    @SuppressLint("HandlerLeak")
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                260 -> {
                    removeMessages(260)
                    activity?.moveTaskToBack(true)
                }

                257 -> {
                    removeMessages(257)
                    val id1 = binding ?: return
                    id1.drawerLayout?.closeDrawer(id1.drawerGravity)
                }

                259 -> {
                    removeMessages(259)
                    autoConnect()
                }

                261 -> {
                    removeMessages(261)
                }

                262 -> {
                    removeMessages(262)
                    // Each pass uses one second of the remaining budget. Example: if the tunnel
                    // came up with countdownSeconds at 45 and no ad ever finishes, the 45th pass
                    // reaches 0 and forces onConnected, unless an interstitial load failure zeroes
                    // the counter first.
                    countdownSeconds--
                    val position = AdConstants.AdCachePosition.INTERSTITIAL_CONNECT
                    // Moves on only when the connected interstitial is cached and finished; a
                    // cache entry that is still loading keeps the wait going.
                    val cacheAd = AdCacheUtils.hasCache(position) &&
                        AdCacheUtils.getCache(position)?.interstitialAd?.isFinish() == true
                    if (cacheAd) {
                        // 有缓存广告,直接跳转
                        Logger.info("成功后加载的已连接插页直接跳转，")
                        onConnected()
                        return
                    }
                    // 成功后,本地无缓存 继续加载广告
                    LogUtils.d("成功后,本地wu缓存 继续加载cy ad，还剩${countdownSeconds}second")
                    if (countdownSeconds <= 0) {
                        LogUtils.d("ad load error to report")
                        onConnected()
                        return
                    } else {
                        sendEmptyMessageDelayed(262, 1000)
                    }
                }
            }
        }
    }
    /**
     * False only while onConnected runs; while it is false, a user tap during CONNECTING gets the
     * wait toast whatever the elapsed time.
     */
    private var reportEnabled = true
    /**
     * Displayed node values, refreshed from connectionStore by refreshNodeInfo; -1 and "NULL" mean
     * nothing is stored.
     */
    private var nodeId = -1L
    private var nodeName = "NULL"
    private var nodeIcon = "NULL"

    /**
     * A shown native ad restarts the refresh countdown and removes the loading shimmer; the two
     * interstitial positions only record that they reached the screen.
     */
    override fun onShowAd(
        adCachePosition: AdConstants.AdCachePosition,
        position: AdConstants.AdPosition,
        type: AdConstants.AdType
    ) {
        if (AdConstants.AdType.AD_NATIVE == type) {
            adRefreshTimer?.cancel()
            adRefreshTimer?.start()
            binding?.content?.let {
                it.shimmerLayout.stopShimmer()
                it.shimmerLayout.hideShimmer()
            }
            Logger.debug("开始计时--native_banner-admob")
        } else if (position == AdConstants.AdPosition.INNER_CONNECTED) {
            Logger.info("showAdConnected")
            connectAdShown = true
        } else if (position == AdConstants.AdPosition.INNER_DISCONNECT) {
            Logger.info("showAdDisConnected")
            disconnectAdShown = true
        }
        super.onShowAd(adCachePosition, position, type)
    }

    /**
     * Requests the home native ad into the template at most once per open gate. showNativeAd's
     * result decides whether the gate reopens, so a failed show can retry on the next call, while
     * a successful one waits for the refresh timer or onAdShowed. With no binding the gate stays
     * closed.
     */
    fun loadNativeAd() {
        if (nativeAdPending) {
            nativeAdPending = false
            // Stopped so the refresh period counts from the next onShowAd.
            adRefreshTimer?.cancel()
            binding?.content?.let { content ->
                nativeAdPending = !showNativeAd(AdConstants.AdPosition.NATIVE_HOME, content.adTemplate)
            }
        }
    }

    /**
     * Tears down the tunnel and its bookkeeping. It flags the stop, stops the view model timer,
     * cancels the timeout, marks the profile disconnected and resets state. It then asks the
     * service to stop and deletes the profile named "OPENVPN". Without a context, only the first
     * two steps run.
     */
    fun disconnectVpn() {
        vpnDisconnecting = true
        viewModel.stopConnectionTimer()
        context?.let {
            LogUtils.d("cancel 7")
            timeOutTimer.cancel()
            ProfileManager.setConntectedVpnProfileDisconnected(it)
            viewModel.setDisconnecting(false)
            SeaApplication.connectionState = ConnectionState.DISCONNECTED
            viewModel.resetState()
            // Only RemoteException is caught. The profile removal sits in the same try, so a
            // stopVPN that throws also skips the removal.
            try {
                vpnService?.stopVPN(true)
                ProfileManager.getInstance(context)?.run {
                    getProfileByName("OPENVPN")?.let { vpnProfile ->
                        removeProfile(context, vpnProfile)
                    }
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Closing a native ad queues a new home native request, except for the connected report ad
     * while clicks are disabled.
     */
    override fun onAdClosed(
        adCachePosition: AdConstants.AdCachePosition,
        position: AdConstants.AdPosition,
        type: AdConstants.AdType
    ) {
        super.onAdClosed(adCachePosition, position, type)
        if (AdConstants.AdType.AD_NATIVE == type) {
            if (!clickEnabled && (position == AdConstants.AdPosition.NATIVE_CONNECTED_REPORT)) {
                return
            }
            loadNativeAd()
        }
    }

    /**
     * Keeps the binder proxy for as long as the binding lasts; onServiceDisconnected clears it so
     * that later stopVPN calls are skipped.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            vpnService = null
        }
    }

    /**
     * Builds, but does not start, the 60-second timeout with one-second ticks; startConnectFlow
     * and startVpn start it. When it finishes, the attempt counts as timed out: the VPN is
     * stopped, CONNECT_TIME_OUT is reported with code 3, and the error page opens with
     * extra_show_type 1.
     */
    private fun startConnectTimeout() {
        try {
            timeOutTimer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onFinish() {
                    vpnDisconnecting = true
                    LogUtils.d("cancel 2")
                    timeOutTimer.cancel()
                    try {
                        resetVpnState(true, false)
                        context?.let {
                            ConnectionReporter.report(it, 3, "CONNECT_TIME_OUT")
                        }
                        openErrorPage(true)
                        viewModel.resetTimerOnUi()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                override fun onTick(millisUntilFinished: Long) {
                    // Each tick also uses up the shared countdown, which is why a fresh attempt
                    // resets countdownSeconds before restarting the timer.
                    countdownSeconds--
                    LogUtils.d("${countdownSeconds}sec")
                    // The timer cancels itself on the first tick after the state reaches
                    // CONNECTED.
                    if (SeaApplication.connectionState == ConnectionState.CONNECTED) {
                        LogUtils.d("cancel 1")
                        timeOutTimer.cancel()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * bool false marks a fresh attempt and restarts the 60-second timeout from full. The
     * RECONNECTING refetch passes true, which keeps the running timer and countdown.
     */
    fun startVpn(proxyUuid: String, bool: Boolean) {
        context?.let {
            if (bool == false) {
                countdownSeconds = 60
                vpnDisconnecting = false
                LogUtils.d("cancel 4")
                timeOutTimer.cancel()
                timeOutTimer.start()
            }
            // VpnService.prepare returns an Intent only when the user still has to grant VPN
            // permission. A throw is treated like no Intent, so the start goes ahead.
            val intent: Intent? = try {
                VpnService.prepare(SeaApplication.getAppContext())
            } catch (e: Exception) {
                null
            }
            if (intent != null) {
                LogUtils.d("cancel 5")
                // The timeout is paused while the system permission dialog is up. On approval the
                // call repeats with the same arguments, so bool false restarts the timeout from
                // 60. A refusal stops everything through disconnect(true).
                timeOutTimer.cancel()
                vpnPermissionLauncher.launch(intent) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        startVpn(proxyUuid, bool)
                    } else {
                        disconnect(true)
                    }
                }
            } else {
                try {
                    val intent = Intent(it, OpenVPNService::class.java)
                    intent.action = OpenVPNService.START_SERVICE
                    // The bind supplies vpnService for later stopVPN calls; VpnStarter starts the
                    // tunnel from the value passed in as proxyUuid.
                    it.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                    VpnStarter.startVpn(SeaApplication.getAppContext(), proxyUuid)
                } catch (e: Exception) {
                    // If the bind never completed, vpnService is still null and only the state
                    // reset runs.
                    vpnService?.stopVPN(true)
                    SeaApplication.connectionState = ConnectionState.DISCONNECTED
                    viewModel.resetState()
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Connected look. The connect animation plays frames 108–168, while connecting uses 60–107 and
     * disconnected uses 0–59. The ip text line is shown and the node icon animation is hidden.
     */
    fun showConnectedUi() {
        binding?.content?.statusText?.text = getString(R.string.t5)
        binding?.content?.statusText?.setTextColor(Color.parseColor("#00BBC3"))
        binding?.content?.nodeIconView?.setImageResource(R.drawable.gf)
        binding?.content?.ipText?.visibility = View.VISIBLE
        binding?.content?.connectAnim?.setMinAndMaxFrame(108, 168)
        binding?.content?.connectAnim?.playAnimation()
        binding?.content?.nodeIconLottie?.cancelAnimation()
        binding?.content?.nodeIconLottie?.let { ViewVisibility.hide(it) }
    }

    /**
     * Fetches a connection config on a new IO coroutine that is not tied to the fragment
     * lifecycle, and resets the retry count first. SUCCESS starts the VPN unless a stop happened
     * meanwhile, and NODEERROR opens the server list. BUSYERROR and any other status end the
     * attempt and open the error page. bool is passed through to startVpn.
     */
    fun startVpnByType(bool: Boolean) {
        // The elapsed-time counters restart from zero on every fetch, including RECONNECTING
        // refetches.
        DeviceInfo.connectedSeconds = 0L
        DeviceInfo.connectedTime = "00:00:00"
        DeviceInfo.lastConnectedTime = "00:00:00"
        val proxyList = object : VpnStartCallback() {
            override fun onResult(
                code: Int?,
                config: String?,
                statue: VpnStartCallback.Status,
                serverId: String
            ) {
                Logger.debug("TAG_startVPNByType: ---" + statue)
                when (statue) {
                    VpnStartCallback.Status.SUCCESS -> {
                        if (!vpnDisconnecting) {
                            lastServer = config
                            this@HomeFragment.serverId = serverId
                            // An empty or "NULL" config counts as a failure even when the status
                            // is SUCCESS.
                            if (lastServer.isNullOrEmpty() || "NULL" == lastServer) {
                                disconnectVpn()
                                context ?: return
                                openErrorPage(false)
                            } else {
                                startVpn(lastServer ?: return, bool)
                            }
                        } else {
                            Logger.debug("end")
                        }
                    }
                    VpnStartCallback.Status.BUSYERROR -> {
                        // BUSYERROR resets the timer and state without calling disconnectVpn, so
                        // no stopVPN is sent and the profile is kept.
                        LogUtils.d("cancel 3")
                        timeOutTimer.cancel()
                        viewModel.setDisconnecting(false)
                        SeaApplication.connectionState = ConnectionState.DISCONNECTED
                        context ?: return
                        openErrorPage(false)
                    }
                    VpnStartCallback.Status.NODEERROR -> {
                        disconnectVpn()
                        context ?: return
                        startActivity(Intent(context, ProxyListAct::class.java))
                    }
                    else -> {
                        disconnectVpn()
                        context ?: return
                        openErrorPage(false)
                    }
                }
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            AppRepository.instance.run {
                retryCount = 0
            }
            context?.let { AppRepository.instance.getConnectFile(it, proxyList) }
        }
    }

    /**
     * Run from onViewCreated so that vpnService is filled in when a session is already running;
     * startVpn binds again on each start.
     */
    fun bindVpnService() {
        try {
            context?.let { ctx ->
                VpnStatus.addStateListener(this)
                val intent = Intent(ctx, OpenVPNService::class.java)
                intent.action = OpenVPNService.START_SERVICE
                ctx.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getBinding(): FragmentHomeBinding? {
        return binding
    }

    fun getUiHandler(): Handler {
        return uiHandler
    }

    fun getNodeId(): Long {
        return nodeId
    }

    fun setNodeId(value: Long) {
        nodeId = value
    }

    fun getNodeName(): String {
        return nodeName
    }

    fun setNodeName(value: String) {
        nodeName = value
    }

    fun getNodeIcon(): String {
        return nodeIcon
    }

    fun getCountdownSeconds(): Int {
        return countdownSeconds
    }

    fun setCountdownSeconds(value: Int) {
        countdownSeconds = value
    }

    fun getVpnService(): IOpenVPNServiceInternal? {
        return vpnService
    }

    /**
     * Any native impression reopens the gate, so the next loadNativeAd call requests again without
     * waiting for the refresh timer.
     */
    override fun onAdShowed(
        adCachePosition: AdConstants.AdCachePosition,
        position: AdConstants.AdPosition,
        type: AdConstants.AdType
    ) {
        super.onAdShowed(adCachePosition, position, type)
        if (AdConstants.AdType.AD_NATIVE == type) {
            nativeAdPending = true
        }
    }

    /**
     * An interstitial that fails to load zeroes the countdown, so a running 262 wait calls
     * onConnected on its next pass. The count can then go negative, which startConnectFlow later
     * resets.
     */
    override fun onAdLoadFailed(
        adCachePosition: AdConstants.AdCachePosition,
        position: AdConstants.AdPosition,
        type: AdConstants.AdType
    ) {
        super.onAdLoadFailed(adCachePosition, position, type)
        if (type == AdConstants.AdType.AD_INTERSTITIAL) {
            countdownSeconds = 0
        }
    }

    /**
     * Every listener first checks clickEnabled, and most also drop taps that
     * ClickUtils.isFastClick flags as too quick. Drawer items open their screen and close the
     * drawer 500 ms later through message 257.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindClickListeners() {
        binding?.content?.connectAnim?.setOnClickListener { view ->
            if (!clickEnabled) return@setOnClickListener
            if (!ClickUtils.isFastClick(view)) {
                // true marks a user tap, which is subject to the 30-second wait rule while
                // CONNECTING.
                onConnectClick(true)
            }
        }
        binding?.content?.serverListButton?.setOnClickListener { view ->
            if (!clickEnabled) return@setOnClickListener
            if (!ClickUtils.isFastClick(view)) {
                context?.let { startActivity(Intent(it, ProxyListAct::class.java)) }
            }
        }
        binding?.content?.mapButton?.setOnClickListener { view ->
            if (!clickEnabled) return@setOnClickListener
            if (!ClickUtils.isFastClick(view)) {
                context?.let { startActivity(Intent(it, MapAct::class.java)) }
            }
        }
        binding?.content?.menuButton?.setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            binding?.drawerLayout?.openDrawer(Gravity.START)
        }
        binding?.nav?.homeItem?.setOnClickListener { view ->
            if (!clickEnabled) return@setOnClickListener
            if (!ClickUtils.isFastClick(view) && context != null) {
                // The home item only closes the drawer.
                uiHandler.sendEmptyMessageDelayed(257, 500)
            }
        }
        binding?.nav?.feedbackItem?.setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            context?.let {
                startActivity(Intent(it, FeedBackAct::class.java))
                uiHandler.sendEmptyMessageDelayed(257, 500)
            }
        }
        binding?.nav?.helpItem?.setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            context?.let {
                val intent = Intent(it, WebAct::class.java)
                intent.putExtra("intent_url", "https://app.example/Help.html")
                startActivity(intent)
                uiHandler.sendEmptyMessageDelayed(257, 500)
            }
        }
        binding?.nav?.aboutItem?.setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            context?.let {
                startActivity(Intent(it, AboutAct::class.java))
                uiHandler.sendEmptyMessageDelayed(257, 500)
            }
        }
        binding?.nav?.settingsItem?.setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            context?.let {
                startActivity(Intent(it, SettingsAct::class.java))
                uiHandler.sendEmptyMessageDelayed(257, 500)
            }
        }
    }

    /**
     * Wires the binding to the view model and adds two observers on viewLifecycleOwner, so both
     * are dropped along with the view.
     */
    fun bindViewModel(binding: FragmentHomeBinding?) {
        binding ?: return
        binding.viewModel = viewModel
        val owner = activity
        binding.activity = owner
        binding.lifecycleOwner = this
        viewModel.getConnectTime().observe(viewLifecycleOwner) { _ ->
            // The elapsed connection time is read from DeviceInfo, not from the emitted text
            if (!"".equals(DeviceInfo.connectedTime, ignoreCase = true)) {
                val time = String.format(Locale.US, "%s", DeviceInfo.connectedTime)
                // %s renders a null value as "null", so that text is rejected along with empty
                // text; the time is shown only while connected.
                if (!TextUtils.isEmpty(time) && !"null".equals(time, ignoreCase = true)
                    && ConnectionState.CONNECTED == SeaApplication.connectionState) {
                    binding.content.ipText.text = time
                }
            }
        }
        // resetState() returns the state LiveData observed here. DISCONNECTING and any other state
        // fall to the empty branch, which is why startConnectFlow draws showConnectingUi itself.
        viewModel.resetState().observe(viewLifecycleOwner) { state ->
            when (state) {
                ConnectionState.CONNECTED -> {
                    refreshNodeInfo()
                    showConnectedUi()
                }
                ConnectionState.DISCONNECTED -> {
                    resetTrafficText()
                    showDisconnectedUi()
                }
                ConnectionState.CONNECTING -> {
                    resetTrafficText()
                    showConnectingProgressUi()
                }
                else -> {}
            }
        }
    }

    /**
     * Drawn for the DISCONNECTING phase; it looks the same as showConnectingProgressUi except for
     * the status string.
     */
    fun showConnectingUi() {
        binding?.content?.statusText?.text = context?.getString(R.string.t6)
        binding?.content?.statusText?.setTextColor(Color.parseColor("#FFB762"))
        binding?.content?.nodeIconView?.setImageResource(R.drawable.gg)
        binding?.content?.ipText?.visibility = View.GONE
        binding?.content?.connectAnim?.setMinAndMaxFrame(60, 107)
        binding?.content?.connectAnim?.playAnimation()
        binding?.content?.nodeIconLottie?.cancelAnimation()
        binding?.content?.nodeIconLottie?.let { ViewVisibility.hide(it) }
    }

    /**
     * Drawn by the state observer for CONNECTING.
     */
    fun showConnectingProgressUi() {
        binding?.content?.statusText?.text = getString(R.string.t4)
        binding?.content?.statusText?.setTextColor(Color.parseColor("#FFB762"))
        binding?.content?.nodeIconView?.setImageResource(R.drawable.gg)
        binding?.content?.ipText?.visibility = View.GONE
        binding?.content?.connectAnim?.setMinAndMaxFrame(60, 107)
        binding?.content?.connectAnim?.playAnimation()
        binding?.content?.nodeIconLottie?.cancelAnimation()
        binding?.content?.nodeIconLottie?.let { ViewVisibility.hide(it) }
    }

    /**
     * Reads the refresh period in seconds from vpn_settings; values below 1 fall back to 20, so 0
     * or -5 gives a 20-second timer. The timer is built once per fragment instance, so a changed
     * setting takes effect only in a new instance.
     */
    fun initRefreshTimer() {
        val mmkv1 = MMKV.mmkvWithID("vpn_settings")
        var refreshTimer: Long = mmkv1.decodeInt("auto_refresh_ads_time", 20).toLong()
        if (refreshTimer < 1) {
            refreshTimer = 20L
        }
        if (null == adRefreshTimer)
            adRefreshTimer = object : CountDownTimer(refreshTimer * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    Logger.debug("可以刷新--native_banner-admob")
                    nativeAdPending = true
                }
            }
    }

    @SuppressLint("SetTextI18n")
    fun resetTrafficText() {
        binding?.content?.downSpeedText?.text = "0 kb/s"
        binding?.content?.upSpeedText?.text = "0 kb/s"
    }

    /**
     * Opens the report screen only while SeaApplication.reportEnabled is false, which
     * onConnectClick and reconnect set before each attempt.
     */
    fun openReportPage() {
        val activity = activity
        if (activity != null && !SeaApplication.reportEnabled) {
            activity.startActivity(Intent(activity, ReportAct::class.java))
        }
    }

    fun showDisconnectedUi() {
        binding?.content?.statusText?.text = getString(R.string.t2)
        binding?.content?.statusText?.setTextColor(Color.parseColor("#009BFF"))
        binding?.content?.nodeIconView?.setImageResource(R.drawable.gi)
        binding?.content?.ipText?.visibility = View.GONE
        binding?.content?.connectAnim?.setMinAndMaxFrame(0, 59)
        binding?.content?.connectAnim?.playAnimation()
        binding?.content?.nodeIconLottie?.let { ViewVisibility.show(it) }
        binding?.content?.nodeIconLottie?.playAnimation()
    }

    /**
     * keepStatus adds extra_show_type 1. The timeout and the CONNECTING abort pass true, while the
     * network, config and busy failures pass false.
     */
    fun openErrorPage(keepStatus: Boolean) {
        val intent = Intent(activity, ErrorAct::class.java)
        if (keepStatus) {
            intent.putExtra("extra_show_type", 1)
        }
        startActivity(intent)
    }

    /**
     * Registers the byte-count listener and the broadcast receiver before inflating, then binds
     * the view model. RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching the
     * receiver.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        VpnStatus.addByteCountListener(this)
        msgReceiver = MsgReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("home_fragment_broadcast")
        intentFilter.addAction("re_sea_connect_time_broadcast")
        intentFilter.addAction("home_fragment_broadcast_stop")
        context?.let {
            ContextCompat.registerReceiver(it, msgReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        bindViewModel(binding)
        return binding!!.root
    }

    /**
     * Calls disconnect(false) on any current session, which resets state to DISCONNECTED without
     * calling stopVPN. It then runs the same region checks as onConnectClick and starts a fresh
     * attempt with fromUser false. There is no network check here.
     */
    fun reconnect() {
        if (SeaApplication.connectionState != ConnectionState.DISCONNECTED) {
            disconnect(false)
        }
        if (SeaApplication.connectionState === ConnectionState.CONNECTING) {
            disconnect(true)
        }
        vpnDisconnecting = false
        SeaApplication.reportEnabled = false
        val country = Locale.getDefault().country
        Logger.debug("TAG_COUNTRY----$country")
        context?.let { context ->
            val localCountryCode = AppUtils.getCountry(context).lowercase(Locale.getDefault())
            val mmkv = MMKV.mmkvWithID("vpn_settings")
            var block_country = mmkv.decodeString("block_country")?.lowercase(Locale.getDefault())
            if (block_country === null) {
                block_country = "NULL".lowercase(Locale.getDefault())
            }
            var white_country = mmkv.decodeString("block_white")
            if (white_country === null) {
                white_country = "NA"
            }
            // The whitelist wins: if the block_white text (default "NA") contains the region, the
            // attempt starts. Otherwise the lowercased block_country text is searched for both the
            // locale country and AppUtils.getCountry. Example: block_country "US,IR" with locale
            // country "IR" contains "ir", so the block dialog shows. All these are case-sensitive
            // substring tests.
            if (white_country.contains(RegionHelper.getRegion(context), ignoreCase = false)) {
                startConnectFlow(false)
            } else {
                if (!block_country.contains(country.toString().lowercase(Locale.getDefault()), ignoreCase = false)
                    && !block_country.contains(localCountryCode, ignoreCase = false)) {
                    startConnectFlow(false)
                } else {
                    viewModel.showBlockDialog()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshNodeInfo() {
        binding?.let { binding ->
            nodeId = connectionStore.getLong("id", -1L)
            nodeName = connectionStore.decodeString("nodeName") ?: "NULL"
            nodeIcon = connectionStore.decodeString("nodeIcon") ?: "NULL"
            binding.content.nodeNameText.text = nodeName
            val view = binding.content.nodeFlagImage
            activity?.let { FlagImageLoader.load(it, view, nodeIcon) }
            if (SeaApplication.connectionState == ConnectionState.CONNECTED) {
                viewModel.updateNodeInfo(nodeName, "", true)
            } else {
                viewModel.updateNodeInfo(nodeName, "", false)
                resetTrafficText()
            }
        }
    }

    /**
     * Entry point for connect taps and auto-connect. Without network, it reports code 3 and opens
     * the error page, but only when not already connected, so a connected user can still
     * disconnect offline.
     */
    fun onConnectClick(fromUser: Boolean) {
        if (!AppUtils.isNetworkConnected(SeaApplication.getAppContext())
            && SeaApplication.connectionState != ConnectionState.CONNECTED) {
            context?.let { ConnectionReporter.report(it, 3, "Network error") }
            openErrorPage(false)
            return
        }
        SeaApplication.reportEnabled = false
        val country = Locale.getDefault().country
        context?.let { context ->
            val localCountryCode = AppUtils.getCountry(context).lowercase(Locale.getDefault())
            val mmkv = MMKV.mmkvWithID("vpn_settings")
            val block_country = mmkv.decodeString("block_country")?.lowercase(Locale.getDefault()) ?: "NULL"
            val white_country = mmkv.decodeString("block_white") ?: "NA"
            // Same whitelist and block rules as in reconnect, with block_country defaulting to
            // "null".
            if (white_country.contains(RegionHelper.getRegion(context), ignoreCase = false)) {
                startConnectFlow(fromUser)
            } else {
                if (!block_country.contains(country.toString().lowercase(Locale.getDefault()), ignoreCase = false)
                    && !block_country.contains(localCountryCode, ignoreCase = false)) {
                    startConnectFlow(fromUser)
                } else {
                    viewModel.showBlockDialog()
                }
            }
        }
    }

    /**
     * Acts on the current state like a toggle. CONNECTED shows the disconnecting look, and 2
     * seconds later stops the VPN, opens the report page, shows the disconnect interstitial and
     * reports code 4. DISCONNECTED starts a new attempt. CONNECTING either refuses the tap or
     * abandons the attempt.
     */
    fun startConnectFlow(fromUser: Boolean) {
        Logger.debug("TAG_connectStart: " + SeaApplication.connectionState.name)
        when (SeaApplication.connectionState) {
            ConnectionState.CONNECTED -> {
                SeaApplication.connectionState = ConnectionState.DISCONNECTING
                viewModel.resetState()
                showConnectingUi()
                uiHandler.postDelayed({
                    resetVpnState(true, false)
                    openReportPage()
                    showInterstitial(AdConstants.AdPosition.INNER_DISCONNECT)
                    context?.let { ConnectionReporter.report(it, 4) }
                    disconnectAdShown = false
                }, 2000)
            }
            ConnectionState.DISCONNECTED -> {
                // A count driven below zero by an interstitial failure or a long wait is put back
                // to 60; startVpn resets it again once a config arrives.
                if (countdownSeconds < 0) {
                    countdownSeconds = 60
                }
                vpnDisconnecting = false
                // The timer must already exist, which startConnectTimeout in onViewCreated
                // ensures.
                timeOutTimer.start()
                viewModel.setDisconnecting(true)
                DeviceInfo.connectedTime = "00:00:00"
                DeviceInfo.lastConnectedTime = "00:00:00"
                DeviceInfo.connectedSeconds = 0L
                SeaApplication.connectionState = ConnectionState.CONNECTING
                viewModel.resetState()
                lastServer = "NULL"
                startVpnByType(false)
                connectStartTime = System.currentTimeMillis()
            }
            ConnectionState.CONNECTING -> {
                // User taps are refused while reportEnabled is false or for 30 seconds after the
                // start. Example: a tap 12 s in gets the toast, while a tap at 35 s, or an
                // auto-connect at any time, abandons the attempt, reports code 2 and opens the
                // error page.
                if (fromUser && (!reportEnabled || System.currentTimeMillis() - connectStartTime < 30000L)) {
                    ToastUtils.showShort("Please Wait...")
                    return
                }
                resetVpnState(true, false)
                val context = context ?: return
                ConnectionReporter.report(context, 2)
                openErrorPage(true)
                viewModel.resetTimerOnUi()
            }
            else -> {}
        }
    }

    /**
     * Applies a node picked elsewhere, triggered by event_key_auto_connect. When connected, it
     * first shows the back interstitial and a confirmation dialog, and on confirm copies the node
     * from connection_data_cache into connectionStore before reconnecting. Otherwise it reads
     * connectionStore directly and reconnects.
     */
    fun connectSelectedNode() {
        when (SeaApplication.connectionState) {
            ConnectionState.CONNECTED -> {
                showInterstitial(AdConstants.AdPosition.INNER_BACK)
                val layer = AnyLayer.dialog(context).contentView(R.layout.bh)
                layer.cancelableOnTouchOutside(true)
                layer.cancelableOnClickKeyBack(true)
                layer.backgroundColorRes(R.color.ds)
                layer.outsideTouched { layer.dismiss() }
                layer.onClick({ _, _ ->
                    MMKV.mmkvWithID("connection_data_cache")?.let {
                        nodeId = it.decodeLong("id")
                        connectionStore.encode("id", nodeId)
                        nodeName = it.decodeString("nodeName") ?: "NULL"
                        connectionStore.encode("nodeName", nodeName)
                        nodeIcon = it.decodeString("nodeIcon") ?: "NULL"
                        connectionStore.encode("nodeIcon", nodeIcon)
                        connectionStore.encode("nodeIp", it.decodeString("nodeIp"))
                    }
                    activity?.runOnUiThread { refreshNodeInfo() }
                    // Cancelled before reconnect so the next attempt starts the timer cleanly.
                    timeOutTimer.cancel()
                    reconnect()
                    layer.dismiss()
                }, R.id.sg)
                layer.onClick({ _, _ -> layer.dismiss() }, R.id.i_)
                layer.show()
            }
            else -> {
                nodeId = connectionStore.decodeLong("id", -1L)
                nodeName = connectionStore.decodeString("nodeName") ?: "NULL"
                nodeIcon = connectionStore.decodeString("nodeIcon") ?: "NULL"
                viewModel.updateNodeInfo(nodeName, "", false)
                timeOutTimer.cancel()
                reconnect()
            }
        }
    }

    /**
     * Full stop with a redraw; stopVpn false only resets the state and timers.
     */
    fun disconnect(stopVpn: Boolean) {
        resetVpnState(stopVpn, true)
    }

    /**
     * Common reset for the stop paths: the timeout is cancelled and the state forced to
     * DISCONNECTED in every case. When stopVpn is true, disconnectVpn already calls resetState, so
     * refreshState matters mainly when the VPN is left running.
     */
    fun resetVpnState(stopVpn: Boolean, refreshState: Boolean) {
        if (stopVpn) {
            disconnectVpn()
        }
        viewModel.setDisconnecting(false)
        viewModel.stopConnectionTimer()
        LogUtils.d("cancel 6")
        timeOutTimer.cancel()
        // ends a pending wait for the connected ad (262), which would otherwise mark this stopped attempt connected
        uiHandler.removeMessages(262)
        SeaApplication.connectionState = ConnectionState.DISCONNECTED
        if (refreshState) {
            viewModel.resetState()
        }
    }

    /**
     * Same as a tap, but fromUser false skips the 30-second wait rule in startConnectFlow.
     */
    fun autoConnect() {
        onConnectClick(false)
    }

    /**
     * Drops the refresh timer and binding; the receiver, service binding and state listener stay
     * until onDestroy.
     */
    override fun onDestroyView() {
        VpnStatus.removeByteCountListener(this)
        adRefreshTimer?.cancel()
        binding = null
        super.onDestroyView()
    }

    /**
     * Finishes a successful connection once the connected-ad wait is over. ad_impress_limit
     * (default 100) picks the ad path: 90 skips the native preload, 80 loads and shows the
     * interstitial, and other values call showInterstitial. The state becomes CONNECTED before the
     * report page opens, and the node is refreshed at the end.
     */
    fun onConnected() {
        reportEnabled = false
        context?.let {
            val showNativeReject = MMKV.mmkvWithID("vpn_settings").decodeInt("ad_impress_limit", 100)
            if (showNativeReject != 90) {
                AdPreloader.getInstance().preload(it, AdConstants.AdPosition.NATIVE_CONNECTED_REPORT, AdConstants.AdCachePosition.NATIVE_CONNECT, AdConstants.AdType.AD_NATIVE)
            }
            viewModel.resetConnectTimer()
            SeaApplication.connectionState = ConnectionState.CONNECTED
            openReportPage()
            if (showNativeReject == 80) {
                loadAndShowInterstitial(AdConstants.AdPosition.INNER_CONNECTED)
            } else {
                showInterstitial(AdConstants.AdPosition.INNER_CONNECTED)
            }
            connectAdShown = false
            nativeAdPending = true
            refreshNodeInfo()
            reportEnabled = true
            // Clicks are re-enabled half a second later on the main looper.
            uiHandler.postDelayed({
                clickEnabled = true
            }, 500)
        }
    }

    fun setNodeIcon(value: String) {
        nodeIcon = value
    }

    /**
     * Redraws the state and node on every return. It then either shows the shimmer placeholder and
     * requests the home native ad, or hides the placeholder when ads may not show at that
     * position.
     */
    override fun onResume() {
        super.onResume()
        viewModel.resetState()
        refreshNodeInfo()
        if (PositionAdsManager.canShowAds(AdConstants.AdPosition.NATIVE_HOME)) {
            binding?.content?.shimmerLayout?.let { ViewVisibility.show(it) }
            binding?.content?.shimmerLayout?.showShimmer(true)
            loadNativeAd()
        } else {
            binding?.content?.shimmerLayout?.let { ViewVisibility.hide(it) }
        }
    }

    /**
     * The node fields are saved so onViewCreated can restore them after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putLong("id", nodeId)
            putString("nodeName", nodeName)
            putString("nodeIcon", nodeIcon)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Order matters: startConnectTimeout must create timeOutTimer before the auto-connect message
     * (259, 2 s later) or any event can start or cancel it. The auto-connect flag comes from the
     * launching intent, falling back to the allow_auto_connect setting. It is skipped when already
     * connected.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.run {
            nodeId = getLong("id", -1)
            nodeName = getString("nodeName", "NULL")
            nodeIcon = getString("nodeIcon", "NULL")
        }
        SplashFragment.setActive(false)
        bindVpnService()
        bindClickListeners()
        startConnectTimeout()
        initRefreshTimer()
        viewModel.pingIfPeersPresent()
        val autoconnect = activity?.intent?.getBooleanExtra("allow_auto_connect", MMKV.mmkvWithID("vpn_settings").decodeBool("allow_auto_connect", false))
        if (autoconnect == true && SeaApplication.connectionState !== ConnectionState.CONNECTED) {
            uiHandler.sendEmptyMessageDelayed(259, 2000)
        }
        // These observers are tied to viewLifecycleOwner and end with the view.
        EventBusHelper.get("event_key_auto_connect", Boolean::class.java).observe(viewLifecycleOwner) {
            if (it) {
                connectSelectedNode()
            }
        }
        EventBusHelper.get("event_key_back", Boolean::class.java).observe(viewLifecycleOwner) {
            if (it && SeaApplication.connectionState != ConnectionState.CONNECTING) {
                showInterstitial(AdConstants.AdPosition.INNER_BACK)
            }
        }
        EventBusHelper.get("event_key_home_refresh", Boolean::class.java).observe(viewLifecycleOwner) {
            if (it) {
                try {
                    refreshNodeInfo()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        EventBusHelper.get("event_key_report_back", Boolean::class.java).observe(viewLifecycleOwner) {
            if (it) {
                // With limit 80, returning from the report screen loads and shows the interstitial
                // for the current state if it has not been displayed yet. Limit 90 always requests
                // the connected interstitial, and other values do nothing here.
                val limit = MMKV.mmkvWithID("vpn_settings").decodeInt("ad_impress_limit", 100)
                if (limit == 80) {
                    Logger.info("80页面report返回")
                    if (!connectAdShown && SeaApplication.connectionState == ConnectionState.CONNECTED) {
                        loadAndShowInterstitial(AdConstants.AdPosition.INNER_CONNECTED)
                    } else if (!disconnectAdShown && SeaApplication.connectionState == ConnectionState.DISCONNECTED) {
                        loadAndShowInterstitial(AdConstants.AdPosition.INNER_DISCONNECT)
                    }
                } else if (limit == 90) {
                    Logger.info("90页面report返回")
                    showInterstitial(AdConstants.AdPosition.INNER_CONNECTED)
                }
            }
        }
    }

    /**
     * Unbinds only after a service connection was made, since only onServiceConnected sets
     * vpnService. Unregistering is wrapped because it throws if the receiver is not registered.
     */
    override fun onDestroy() {
        try {
            if (vpnService != null) {
                context?.unbindService(serviceConnection)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        VpnStatus.removeStateListener(this)
        try {
            clickEnabled = true
            context?.unregisterReceiver(msgReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    fun setVpnService(service: IOpenVPNServiceInternal?) {
        vpnService = service
    }


    /**
     * Function adapters for lazy view model lookups: a fixed fragment, an owner cast, a store
     * taken from a lazily resolved owner, and creation extras.
     */
    class FragmentProvider(private val fragment: Fragment) : ()-> Fragment {
        override fun invoke(): Fragment = fragment
    }

    /**
     * Casts whatever the producer returns; a value that is not a ViewModelStoreOwner throws
     * ClassCastException.
     */
    internal class ViewModelOwnerProvider(private val producer: () -> Any): ()-> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner = producer() as ViewModelStoreOwner
    }

    internal class ViewModelStoreProvider(private val ownerProducer: Lazy<ViewModelStoreOwner>): ()-> ViewModelStore {
        override fun invoke(): ViewModelStore = ownerProducer.value.viewModelStore
    }

    /**
     * Uses the given extras producer when present. Otherwise it takes the owner's default extras
     * if the owner provides them, else CreationExtras.Empty.
     */
    internal class ViewModelExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val ownerProducer: Lazy<ViewModelStoreOwner>): ()-> CreationExtras {
        override fun invoke(): CreationExtras {
            return extrasProducer?.invoke() ?: run {
                val owner = ownerProducer.value
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
    }

    /**
     * Maps an OpenVPN state string to fragment actions and runs synchronously inside updateState's
     * coroutine. Only CONNECTED, RECONNECTING and NOPROCESS are handled; other states are ignored.
     */
    class UpdateStateCoroutine(private val state: String, private val fragment: HomeFragment) {
        fun updateState() {
            when (this.state) {
                "CONNECTED" -> {
                    // With SeaApplication.proxyReady set, the CONNECTED handling is skipped and
                    // the state stays as it was; MainActivity sets the flag in onCreate.
                    if (SeaApplication.proxyReady) {
                        return
                    }

                    val iconNull = fragment.connectionStore.decodeString("nodeIcon") ?: "NULL"
                    Logger.debug(iconNull)
                    "connected ---- current node is" + Unit
                    // Only a stored node icon of "us", in any case, saves the connection info with
                    // lastServer and serverId.
                    when (iconNull.lowercase()) {
                        "us" -> {
                            Logger.debug("America NODE SAVE")
                            AppRepository.instance.saveConnectionInfo(lastServer + "" , fragment.serverId)
                        }
                    }
                    timeOutTimer.cancel()
                    fragment.viewModel.setDisconnecting(false);

                    Logger.info("TAG_updateState: 连接成功")
                    fragment.context?.let { ApiService.eventLogConnectStatus(it, 1) }
                    SeaApplication.connectionState = ConnectionState.CONNECTED
                    // For ad_impress_limit 80 or 100, onConnected runs at once. Any other value
                    // first waits for the connected interstitial: at once if a finished one is
                    // cached, otherwise by requesting ads and starting the 262 once-per-second
                    // wait.
                    val adImpressLimit = MMKV.mmkvWithID("vpn_settings").decodeInt("ad_impress_limit", 100)
                    if (adImpressLimit != 80 && adImpressLimit != 100){
                        if (AdCacheUtils.hasCache(AdConstants.AdCachePosition.INTERSTITIAL_CONNECT) && AdCacheUtils.getCache(AdConstants.AdCachePosition.INTERSTITIAL_CONNECT)?.interstitialAd?.isFinish == true) {
                            Logger.debug("连接suc,本地有已连接插页缓存直接跳转，")
                            fragment.onConnected()
                        }else{
                            Logger.debug("连接suc,本地wu缓存 开始计时加载cy ad，")
                            fragment.context?.let { context ->
                                fragment.uiHandler?.post { reportAdsOnConnect(context) }
                            }
                            fragment.uiHandler.sendEmptyMessageDelayed(262, 1000L)
                        }

                    }else{
                        Logger.debug("连接suc,config 80 100")
                        fragment.onConnected()
                    }
                }

                "RECONNECTING" -> {
                    Logger.debug("reconnecting")
                    // true keeps startVpn from restarting the connect timeout.
                    fragment.startVpnByType(true);
                }

                "NOPROCESS" -> {
                    if (SeaApplication.proxyReady) {
                        return
                    }
                    Logger.debug("TAG_updateState: 断开")
                    // A missing process is ignored during CONNECTING, so it does not end an
                    // attempt in progress.
                    if (SeaApplication.connectionState == ConnectionState.CONNECTING) {
                        return
                    }
                    LogUtils.d("cancel 8")
                    timeOutTimer.cancel()
                    fragment.viewModel.setConnected(false)
                    SeaApplication.connectionState = ConnectionState.DISCONNECTED
                    fragment.viewModel.refreshState()
                    fragment.disconnectVpn()
                }
            }
        }
    }

}
