/*
 * Shows the app's about screen. onCreate inflates the layout and fills in the version text. It
 * also restyles the policy text before it wires up the two buttons. The privacy button opens
 * WebAct with a fixed policy page under the "intent_url" extra, which WebAct reads. The close
 * button finishes the activity. The binding must be assigned before setupVersionText and
 * setClickListeners run, because both of them read it.
 */
package com.selririx.seaproxy.module.menu

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import com.selririx.seaproxy.R
import com.selririx.seaproxy.module.base.BaseAct
import unnamed.ActivityAboutBinding
import unnamed.AppInfoPrefs

class AboutAct: BaseAct() {
    private lateinit var binding: ActivityAboutBinding

    private fun openPrivacyPolicy() {
        val intent = Intent(this, WebAct::class.java)
        intent.putExtra("intent_url", "https://app.vpnservice.example/PrivacyPolicy.html")

        startActivity(intent)
    }

    private fun onCloseClick() {
        finish()
    }

    private fun setClickListeners() {
        binding.privacyButton.setOnClickListener { openPrivacyPolicy() }
        binding.closeButton.setOnClickListener { onCloseClick() }
    }

    @SuppressLint("SetTextI18n")
    private fun setupVersionText() {
        binding.versionText.text = AppInfoPrefs.getVersionName(this)

        val noUnderlineSpan = NoUnderlineSpan()
        // The span is applied only when the TextView already holds Spannable text, and plain text
        // is left as it is.
        if (binding.policyText.text is Spannable) {
            val spannable = binding.policyText.text as Spannable
            // The span covers the whole text, from 0 to length. With INCLUSIVE_EXCLUSIVE, text
            // inserted at the start is covered and text appended at the end is not.
            spannable.setSpan(noUnderlineSpan, 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupVersionText()
        setClickListeners()
    }

    /**
     * This is an inner class so it can reach the activity's resources. It draws the spanned text
     * in the bo color with no underline.
     */
    inner class NoUnderlineSpan: UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = resources.getColor(R.color.bo)
            ds.isUnderlineText = false
        }
    }
}
