/*
 * Shows a report after a connection: the node flag, name and IP read from the MMKV store
 * "connection_data", a random percentage, a default connect time, and live download and upload
 * speed charts fed by VpnStatus byte-count callbacks. A broadcast receiver listens for two
 * actions, one that can close the screen and one that resets the connect time. A native ad at
 * NATIVE_CONNECTED_REPORT is shown under a shimmer placeholder, and adEnabled stops further ad
 * requests once one has been shown or closed. The receiver and byte-count listener registered in
 * onCreate are both removed in onDestroy.
 */
package com.selririx.seaproxy.module.connect

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.selririx.seaproxy.module.base.BaseAdAct
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.VpnStatus
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityReportBinding
import unnamed.AdConstants
import unnamed.ByteFormatter
import unnamed.ConnectDefaults
import unnamed.EventBus
import unnamed.FlagImageLoader
import unnamed.LiveLineChart
import unnamed.PositionAdsManager
import unnamed.hide
import unnamed.show

class ReportAct : BaseAdAct(), VpnStatus.ByteCountListener {
    private var downloadChart: LiveLineChart? = null
    private var uploadChart: LiveLineChart? = null
    private var receiver: MsgReceiver? = null
    private lateinit var binding: ActivityReportBinding
    /**
     * Read by refreshAd; set to false in handleAdShown and after a native ad is closed.
     */
    private var adEnabled = true

    override fun onCreate(bundle: Bundle?) {
        binding = ActivityReportBinding.inflate(layoutInflater)
        super.onCreate(bundle)
        setContentView(binding.root)
        registerBroadcastReceiver()
        bindConnectionInfo()
        setDefaultConnectTime()
        // Paired with removeByteCountListener in onDestroy so callbacks stop once the screen is
        // gone.
        VpnStatus.addByteCountListener(this)
    }

    private fun registerBroadcastReceiver() {
        receiver = MsgReceiver()
        IntentFilter().apply {
            addAction("f_connect_report_broadcast")
            addAction("re_sea_connect_time_broadcast")
            // The filter itself is the apply receiver, so both actions are registered on one
            // receiver; it is unregistered in onDestroy.
            registerReceiver(receiver, this)
        }
    }

    private fun bindConnectionInfo() {
        // When ads are allowed, the placeholder shimmers until handleAdShown stops it; otherwise
        // the whole ad area is hidden.
        if (PositionAdsManager.canShowAds(AdConstants.AdPosition.NATIVE_CONNECTED_REPORT)) {
            binding.layoutAdview.show()
            binding.layoutAdview.showShimmer(true)
            refreshAd()
        } else {
            binding.layoutAdview.hide()
        }
        downloadChart = LiveLineChart(binding.downloadChart, "#1AC47C", "Download")
        uploadChart = LiveLineChart(binding.uploadChart, "#1FCDFC", "Upload")
        binding.btnBack.setOnClickListener { view: View? ->
            onBackClick(
                view
            )
        }
        MMKV.mmkvWithID("connection_data").apply {
            FlagImageLoader.load(
                this@ReportAct,
                binding.nodeIcon,
                decodeString("nodeIcon")?.lowercase(Locale.getDefault()) ?: "NULL"
            )
            binding.nodeName.text = decodeString("nodeName")?.trim() ?: "NULL"
            binding.serverIp.text = decodeString("nodeIp")?.trim() ?: "NULL"
        }
        // nextInt(30) gives 0 to 29, so the text ranges from 15% to 44%; for example 12 becomes
        // "27%". The value is random and not read from the connection.
        binding.percentText.text = "${Random().nextInt(30) + 15}%"
    }

    private fun setDefaultConnectTime() {
        binding.connectTimeText.text = ConnectDefaults.DEFAULT_TIME
    }

    // Only shows the native ad until one has been shown or closed
    private fun refreshAd(z: Boolean = false) {
        if (adEnabled) showNativeAd(AdConstants.AdPosition.NATIVE_CONNECTED_REPORT, binding.adTemplate, z)
    }

    fun onBackClick(view: View?) {
        onBackPressed()
    }

    override fun onAdClicked(
        adCachePosition: AdConstants.AdCachePosition,
        position: AdConstants.AdPosition,
        type: AdConstants.AdType
    ) {
        super.onAdClicked(adCachePosition, position, type)
        binding.layoutAdview.hide()
    }

    override fun onAdClosed(
        adCachePosition: AdConstants.AdCachePosition,
        position: AdConstants.AdPosition,
        type: AdConstants.AdType
    ) {
        super.onAdClosed(adCachePosition, position, type)
        // On close, refreshAd(true) runs while adEnabled is still true, and only then is the flag
        // cleared, giving exactly one more show request; swapping the two lines would skip it.
        if (AdConstants.AdType.AD_NATIVE == type) {
            refreshAd(true)
            adEnabled = false
        }
    }

    override fun onAdLoaded(adCachePosition: AdConstants.AdCachePosition, position: AdConstants.AdPosition, type: AdConstants.AdType) {
        super.onAdLoaded(adCachePosition, position, type)
        // A newly loaded native ad is shown only if none has been shown or closed yet, because
        // refreshAd checks adEnabled.
        if (AdConstants.AdType.AD_NATIVE == type) refreshAd()
    }

    override fun handleAdShown(adCachePosition: AdConstants.AdCachePosition, position: AdConstants.AdPosition, type: AdConstants.AdType) {
        // The flag is cleared before the base handling, so any later onAdLoaded no longer calls
        // showNativeAd.
        adEnabled = false
        binding.layoutAdview.stopShimmer()
        binding.layoutAdview.hideShimmer()
        super.handleAdShown(adCachePosition, position, type)
    }

    override fun onBackPressed() {
        // The back event is posted before the activity finishes, for both the back button and the
        // system back action.
        EventBus.get("event_key_report_back").post(true)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.let { unregisterReceiver(it) }
        VpnStatus.removeByteCountListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun updateByteCount(diffIn: Long, diffOut: Long, speedIn: Long, speedOut: Long) {
        // VpnStatus callbacks are moved onto the main dispatcher inside lifecycleScope, so the
        // charts and texts are touched on the UI thread and pending updates are cancelled with the
        // lifecycle.
        lifecycleScope.launch(Dispatchers.Main) {
            downloadChart?.addEntry(speedIn.toFloat())
            uploadChart?.addEntry(speedOut.toFloat())

            // speedIn and speedOut are formatted by ByteFormatter with a "/s" suffix; the diffIn
            // and diffOut totals are not shown.
            binding.downloadSpeed.text = "${ByteFormatter.format(speedIn)}/s"
            binding.uploadSpeed.text = "${ByteFormatter.format(speedOut)}/s"
        }
    }

    private inner class MsgReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "f_connect_report_broadcast" -> if (intent.getBooleanExtra("f_connect_report_close", false)) finish()
                "re_sea_connect_time_broadcast" -> setDefaultConnectTime()
            }
        }
    }

    companion object {
    }
}
