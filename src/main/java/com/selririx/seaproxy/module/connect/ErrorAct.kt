/*
 * Shows a connection error screen whose title and message depend on the integer extra
 * "extra_show_type", and offers three exits that all finish the activity: close, retry by posting
 * true on the "event_key_auto_connect" bus key, or open ProxyListAct. onCreate reads the extra and
 * inflates the binding, then setupViews must run before setupListeners, because the retry and
 * proxy-list listeners attach to fields that only setupViews assigns. Ad initialisation is started
 * as the last step of setupListeners.
 */
package com.selririx.seaproxy.module.connect

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selririx.seaproxy.R
import com.selririx.seaproxy.module.base.BaseAdAct
import com.selririx.seaproxy.module.node.ProxyListAct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityErrorBinding
import unnamed.AdConstants
import unnamed.AdInitializer
import unnamed.EventBus

class ErrorAct : BaseAdAct() {
    private lateinit var binding: ActivityErrorBinding
    /**
     * Defaults to 0 when the extra is absent; 1 replaces both title and message, 2 replaces only
     * the message.
     */
    private var showType = 0
    /**
     * Stays null until setupViews assigns it; listeners are attached with a safe call, so running
     * setupListeners first would leave the button with no click handler and no error.
     */
    private var retryButton: TextView? = null
    private var proxyListButton: TextView? = null

    companion object {
    }

    override fun onAdClicked(
        adCachePosition: AdConstants.AdCachePosition,
        position: AdConstants.AdPosition,
        type: AdConstants.AdType,
    ) {
        super.onAdClicked(adCachePosition, position, type)
    }

    override fun handleAdShown(
        adCachePosition: AdConstants.AdCachePosition,
        position: AdConstants.AdPosition,
        type: AdConstants.AdType,
    ) {
        super.handleAdShown(adCachePosition, position, type)
    }

    fun setupListeners() {
        binding.btnClose.setOnClickListener { view -> onCloseClick(view) }
        retryButton?.setOnClickListener { view -> onAutoConnectClick(view) }
        proxyListButton?.setOnClickListener { view -> onProxyListClick(view) }
        // Runs outside the activity lifecycle on a background dispatcher
        CoroutineScope(Dispatchers.IO).launch {
            AdInitializer.getInstance().initAd(this@ErrorAct)
        }
    }

    fun setupViews() {
        retryButton = binding.btnRetry
        proxyListButton = binding.btnProxyList
        // There is no else branch, so showType 0 or any value other than 1 and 2 keeps the
        // layout's own texts.
        when (showType) {
            1 -> {
                binding.titleText.setText(getString(R.string.ru))
                binding.messageText.setText(getString(R.string.s2))
            }
            2 -> {
                binding.messageText.setText(getString(R.string.t0))
            }
        }
    }

    fun onProxyListClick(view: View?) {
        startActivity(Intent(this, ProxyListAct::class.java))
        finish()
    }

    fun onAutoConnectClick(view: View?) {
        // The retry is not done here; it is handed to whatever observes this key, and the screen
        // closes straight after posting.
        EventBus.get("event_key_auto_connect").post(true)
        finish()
    }

    fun onCloseClick(view: View?) {
        finish()
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        showType = intent.getIntExtra("extra_show_type", 0)
        binding = ActivityErrorBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // setupViews has to come first so that retryButton and proxyListButton are non-null when
        // setupListeners wires them.
        setupViews()
        setupListeners()
    }
}
