/*
 * Shows four settings switches, each bound to a boolean flag in the MMKV store "vpn_settings".
 * setupSwitches first reads every flag. It then attaches listeners that write a switch's new state
 * back under its key. Finally it sets each switch from the value it read. Because the listeners
 * are attached first, any switch whose state changes during setup writes back the value just read,
 * so the stored data stays the same.
 */
package com.selririx.seaproxy.module.menu

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.selririx.seaproxy.module.base.BaseAct
import com.tencent.mmkv.MMKV
import unnamed.ActivitySettingsBinding

class SettingsAct: BaseAct() {
    private companion object {
        /**
         * These keys name the stored flags. Renaming one makes values already saved under the old
         * name unreadable here.
         */
        const val ALLOW_PUSH_KEY = "allow_push"
        const val ALLOW_LAN_KEY = "allow_lan"
        const val ALLOW_AUTO_RETRY_KEY = "allow_auto_retry"
        const val ALLOW_AUTO_CONNECT_KEY = "allow_auto_connect"
    }

    private lateinit var binding: ActivitySettingsBinding

    private fun saveAllowPush(mmkv: MMKV, buttonView: CompoundButton?, isChecked: Boolean) {
        mmkv.encode(ALLOW_PUSH_KEY, isChecked)
    }

    private fun saveAllowLan(mmkv: MMKV, buttonView: CompoundButton?, isChecked: Boolean) {
        mmkv.encode(ALLOW_LAN_KEY, isChecked)
    }

    private fun saveAllowAutoRetry(mmkv: MMKV, buttonView: CompoundButton?, isChecked: Boolean) {
        mmkv.encode(ALLOW_AUTO_RETRY_KEY, isChecked)
    }

    private fun saveAllowAutoConnect(mmkv: MMKV, buttonView: CompoundButton?, isChecked: Boolean) {
        mmkv.encode(ALLOW_AUTO_CONNECT_KEY, isChecked)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun setupSwitches() {
        binding.backButton.setOnClickListener { onBackClick(it) }
        // mmkvWithID opens the named store, and this one instance is captured by all four
        // listeners.
        val mmkv = MMKV.mmkvWithID("vpn_settings")


        // decodeBool falls back to false when a key was never written. On first use, every switch
        // therefore ends up off.
        val allowPush = mmkv.decodeBool(ALLOW_PUSH_KEY, false)
        val allowLan = mmkv.decodeBool(ALLOW_LAN_KEY, false)
        val allowAutoRetry = mmkv.decodeBool(ALLOW_AUTO_RETRY_KEY, false)
        val allowAutoConnect = mmkv.decodeBool(ALLOW_AUTO_CONNECT_KEY, false)

        // Each listener persists immediately on every toggle. There is no separate save step.
        binding.lanSwitch.setOnCheckedChangeListener { buttonView, isChecked -> saveAllowLan(mmkv, buttonView, isChecked) }
        binding.pushSwitch.setOnCheckedChangeListener { buttonView, isChecked -> saveAllowPush(mmkv, buttonView, isChecked) }
        binding.autoConnectSwitch.setOnCheckedChangeListener { buttonView, isChecked -> saveAllowAutoConnect(mmkv, buttonView, isChecked) }
        binding.autoRetrySwitch.setOnCheckedChangeListener { buttonView, isChecked -> saveAllowAutoRetry(mmkv, buttonView, isChecked) }

        // CompoundButton fires its listener only when the checked state actually changes. Setting
        // a switch to the state it already has writes nothing.
        binding.lanSwitch.isChecked = allowLan
        binding.autoRetrySwitch.isChecked = allowAutoRetry
        binding.autoConnectSwitch.isChecked = allowAutoConnect
        binding.pushSwitch.isChecked = allowPush
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupSwitches()
    }
}
