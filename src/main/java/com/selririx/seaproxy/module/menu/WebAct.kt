/*
 * Displays a web page whose address arrives in the "intent_url" extra, as sent by AboutAct.
 * onCreate calls setupWebView, which builds a WebView in code, configures it, loads the address
 * and adds the view to footerLayout. onDestroy tears that WebView down before the activity is
 * destroyed.
 */
package com.selririx.seaproxy.module.menu

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.selririx.seaproxy.module.base.BaseAct
import unnamed.ItemBinding

class WebAct: BaseAct() {
    private companion object {
        const val INTENT_URL = "intent_url"
    }

    private lateinit var binding: ItemBinding
    private var webView: WebView? = null

    private fun onBackClick(view: View) {
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Tapping detailLayout closes the page.
        binding.detailLayout.setOnClickListener { onBackClick(it) }

        val intent = intent
        webView = WebView(this)

        val webSettings: WebSettings = (webView!!.settings)
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.displayZoomControls = false
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(true)

        // The !! throws NullPointerException if the activity was started without this extra, so
        // every caller must supply it.
        val url = intent.getStringExtra(INTENT_URL)!!

        webView!!.loadUrl(url)
        binding.footerLayout.addView(webView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWebView()
    }

    override fun onDestroy() {
        // The ?. skips this call when setupWebView never assigned the view. destroy runs before
        // super.onDestroy.
        webView?.destroy()

        super.onDestroy()
    }
}
