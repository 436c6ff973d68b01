package com.selririx.seaproxy.module.main

import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.TestEnv.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ConnectionState
import java.util.Locale

/** The region gate of a connect tap: the app config's block list and white list against the device's country. */
@RunWith(RobolectricTestRunner::class)
class HomeRegionGateTest : HomeTestBase() {
    private val locale: Locale = Locale.getDefault()

    @After fun restoreLocale() = Locale.setDefault(locale)

    // the lists are set just before the tap, so the app config fetched at start cannot overwrite them first;
    // the main looper is not run here, so the state is read before the tunnel can come up
    private fun tapConnect(home: HomeFragment, block: String? = null, white: String? = null) {
        block?.let { settings().encode("block_country", it) }
        white?.let { settings().encode("block_white", it) }
        home.getBinding()!!.content.connectAnim.performClick()
    }

    private fun assertConnectStarted() {
        assertEquals(ConnectionState.CONNECTING, SeaApplication.connectionState)
        waitUntil("engine started") { states.contains("CONNECTING") }
        assertTrue("block dialog shown", noDialogWith(R.id.sg))
    }

    @Test
    fun countryOffTheBlockListConnects() {
        simCountry("de") // the block list from the app config is "KP"
        tapConnect(launchHome())
        assertConnectStarted()
    }

    @Test
    fun whiteListedRegionConnectsDespiteBlockList() {
        simCountry("kp") // lower case, as Android reports it; the white list holds upper-case codes
        tapConnect(launchHome(), block = "KP", white = "IR,KP")
        assertConnectStarted()
    }

    @Test
    fun lowerCaseBlockListBlocksUpperCaseLocaleCountry() {
        Locale.setDefault(Locale("ko", "KP")) // no SIM: the country comes from the locale
        tapConnect(launchHome(), block = "ir,kp")
        dialogWith(R.id.sg)
        assertEquals(ConnectionState.DISCONNECTED, SeaApplication.connectionState)
    }

    @Test
    fun serverPickedInBlockedCountryGetsBlockDialog() {
        simCountry("kp") // the app config's block list is upper case: "KP"
        pickServer(launchHome(), "Germany") // not connected: picking connects, through the same gate
        dialogWith(R.id.sg)
        assertEquals(ConnectionState.DISCONNECTED, SeaApplication.connectionState)
    }
}
