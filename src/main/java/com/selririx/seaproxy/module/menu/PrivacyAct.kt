/*
 * Makes the user accept or reject the privacy policy before leaving the screen. Either button
 * stores the choice through PrivacyPrefs and then finishes the activity. Back is ignored, so one
 * of the two buttons is the only way out.
 */
package com.selririx.seaproxy.module.menu

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import com.selririx.seaproxy.module.base.BaseAct
import unnamed.ActivityPrivacyBinding
import unnamed.PrivacyPrefs

class PrivacyAct: BaseAct() {
    private lateinit var binding: ActivityPrivacyBinding

    private fun onAcceptClick() {
        PrivacyPrefs.setAccepted(true)
        finish()
    }

    private fun onRejectClick() {
        // Rejection is stored as false rather than left unset.
        PrivacyPrefs.setAccepted(false)
        finish()
    }

    private fun setClickListeners() {
        // This lets the policy TextView scroll its own text inside its bounds without a
        // surrounding ScrollView.
        binding.policyText.movementMethod = ScrollingMovementMethod.getInstance()

        binding.acceptButton.setOnClickListener { onAcceptClick() }
        binding.rejectButton.setOnClickListener { onRejectClick() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setClickListeners()
    }

    // Back is ignored so the user has to accept or reject the policy.
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

    }
}
