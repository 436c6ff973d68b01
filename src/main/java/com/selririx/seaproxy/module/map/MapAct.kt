/*
 * Shows the current connection's IP, flag and location on a Google Maps page inside a WebView.
 * onCreate inflates the binding, sets up the WebView, then calls loadConnectionInfo. That call
 * hides the map behind a loading indicator and starts a lookup whose LocationCallback fills the
 * text fields and loads mapUrl. When the Maps page finishes, initScript is injected and the map is
 * shown two seconds later; a consent-page redirect closes the screen instead.
 */
package com.selririx.seaproxy.module.map

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.module.base.BaseAct
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.AppRepository
import unnamed.ConnectionState
import unnamed.EventBus
import unnamed.FlagImageLoader
import unnamed.Logger
import unnamed.MapBinding

class MapAct : BaseAct() {

    lateinit var binding: MapBinding

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun initWebView() {
        try {
            // webView is set here so that LocationCallback can later call loadUrl on it.
            webView = binding.webView
            val settings: WebSettings? = webView?.settings
            settings?.javaScriptEnabled = true
            // Every load fetches from the network rather than reusing cached pages.
            settings?.cacheMode = WebSettings.LOAD_NO_CACHE
            webView?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    Logger.d("WEB: $url")

                    when {
                        // Landing on the consent page means the map cannot be reached, so the
                        // screen closes.
                        url.startsWith("https://consent.google.com/m?continue=") -> {
                            Toast.makeText(this@MapAct, "Load Error", Toast.LENGTH_LONG).show()
                            finish()
                        }

                        url.startsWith("https://www.google.com/maps") -> {
                            // The script clicks the my-location button after 500 ms and restyles
                            // the map container at 1500 ms. The 2000 ms reveal below therefore
                            // comes after both timers.
                            webView?.evaluateJavascript(initScript) {
                                // Show WebView
                                Handler(Looper.getMainLooper()).postDelayed({
                                    binding.loadingIndicator.visibility = View.GONE
                                    binding.loadingText.visibility = View.GONE
                                    binding.mapLayout.visibility = View.VISIBLE
                                }, 2000)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Suppress
        }
        webView?.setOnClickListener {}
        // Returning true consumes every touch, so the map cannot be panned or zoomed.
        webView?.setOnTouchListener { _, _ -> true }
        // Refreshing hides the map again until the next page finish reveals it.
        binding.refreshButton.setOnClickListener { loadConnectionInfo() }
        binding.backButton.setOnClickListener { onBackPressed() }
    }

    private fun loadConnectionInfo() {
        // A missing entry decodes as "NULL", which the checks below treat as absent.
        val mmkv = MMKV.mmkvWithID("connection_data")
        var localCode = mmkv.decodeString("nodeIp", "NULL")
        val nodeCode: String? = mmkv.decodeString("nodeIcon", "NULL")?.lowercase(Locale.getDefault())

        // When not connected, or no server address is stored, the lookup gets an empty code instead
        // of the stored server address.
        if (SeaApplication.connectionState == ConnectionState.CONNECTED) {
            // The IP and flag are shown at once only when both stored values exist; otherwise they
            // wait for LocationCallback.
            if (!"NULL".equals(localCode, ignoreCase = true) && !"NULL".equals(nodeCode, ignoreCase = true)) {
                // VPN connected
                binding.ipText.text = localCode
                FlagImageLoader.load(this, binding.flagImage, nodeCode)
            }
            if ("NULL".equals(localCode, ignoreCase = true)) localCode = ""
        } else {
            // VPN not connected
            localCode = ""
        }

        // The map stays hidden until onPageFinished reveals it after the script runs.
        binding.loadingIndicator.visibility = View.VISIBLE
        binding.loadingText.visibility = View.VISIBLE
        binding.mapLayout.visibility = View.GONE
        // The lookup is launched in the activity's lifecycleScope, and its result comes back
        // through a new LocationCallback holding this activity.
        lifecycleScope.launch {
            AppRepository.instance.getLocalInfo(this@MapAct, localCode ?: "", LocationCallback(this@MapAct))
        }
    }

    /**
     * Null until initWebView runs; LocationCallback calls it through a safe call.
     */
    var webView: WebView? = null
    /**
     * Replaced by LocationCallback with a URL built from the looked-up coordinates.
     */
    var mapUrl = "https://www.google.com/maps/"
    private val initScript = "javascript:setTimeout(function(){document.querySelector('div.ml-my-location-fab > div > div > div').click()},500);setTimeout(function(){var sMap=document.querySelector('#app > div.map');if(sMap.className=='map'){sMap.style.zIndex=16;sMap.style.display='block';sMap.style.transform='none';sMap.style.maxWidth='none';sMap.style.maxHeight='none'}},1500);"

    override fun onBackPressed() {
        // Posts true on "event_key_back" before closing, both for the back button and for system
        // back.
        EventBus.get("event_key_back").post(true)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).statusBarColor(R.color.s7).statusBarDarkFont(true).init()
        binding = MapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initWebView must come first so webView is set before the lookup's callback loads mapUrl.
        initWebView()
        loadConnectionInfo()
    }

}
