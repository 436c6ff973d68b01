package com.selririx.seaproxy.module.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.TestEnv.waitUntil
import com.selririx.seaproxy.module.menu.AboutAct
import com.selririx.seaproxy.module.menu.FeedBackAct
import com.selririx.seaproxy.module.menu.PrivacyAct
import com.selririx.seaproxy.module.menu.SettingsAct
import com.selririx.seaproxy.module.menu.WebAct
import com.selririx.seaproxy.module.node.ProxyListAct
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ConnectionState
import unnamed.PrivacyPrefs

/** The home screen's jobs as a user meets them: first start, block dialog, server change, drawer, resume. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : HomeTestBase() {

    private fun HomeFragment.nodeName() = getBinding()?.content?.nodeNameText?.text?.toString()

    @Test
    fun firstStartAsksForConsentThenGoesHome() {
        val activity = startMain(consent = false)
        val privacy = nextStarted("privacy page")
        assertEquals(PrivacyAct::class.java.name, privacy.component?.className)
        assertTrue("left the splash without consent", shown() is SplashFragment)
        main!!.pause().stop()
        val page = Robolectric.buildActivity(PrivacyAct::class.java, privacy).setup().get()
        tap(page.findViewById(R.id.acceptButton))
        assertTrue(PrivacyPrefs.isAccepted())
        assertTrue(page.isFinishing)
        main!!.restart().resume()
        waitForHome()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun blockedCountryGetsBlockDialog() {
        simCountry("kp") // the block list from the app config is "KP"
        val home = launchHome()
        tap(home.getBinding()!!.content.connectAnim)
        val dialog = dialogWith(R.id.sg)
        assertEquals(ConnectionState.DISCONNECTED, SeaApplication.connectionState)
        tap(dialog.findViewById(R.id.sg))
        assertFalse(dialog.isShowing)
        assertFalse(states.contains("CONNECTING"))
    }

    /** Opens the server list from home as the user does and taps the node named [name]. */
    private fun pickServer(home: HomeFragment, name: String) {
        drainStarted()
        tap(home.getBinding()!!.content.serverListButton)
        val intent = nextStarted("server list")
        assertEquals(ProxyListAct::class.java.name, intent.component?.className)
        main!!.pause().stop()
        val list = Robolectric.buildActivity(ProxyListAct::class.java, intent).setup()
        val rv = list.get().findViewById<RecyclerView>(R.id.rvNodes)
        fun item(): View? = (0 until rv.childCount).map { rv.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.nodeName)?.text == name }
        waitUntil("$name in the list") { item() != null }
        tap(item()!!)
        assertTrue(list.get().isFinishing)
        list.pause().stop().destroy()
        main!!.restart().resume()
    }

    @Test
    fun changeServerDialogConfirmReconnectsWithNewServer() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val home = launchHome()
        pickServer(home, "United States") // not connected: picking connects
        for (i in 0 until 3) { waitUntil("x", 2000) { true }; println("DBG ${SeaApplication.connectionState} $states ${HomeFragment.lastServer?.take(30)} proxyReady=${SeaApplication.proxyReady}") }
        Thread.getAllStackTraces().forEach { (t, st) -> if (t.name.contains("worker") || t.name.contains("OpenVPN")) println("THREAD ${t.name}\n  " + st.take(25).joinToString("\n  ")) }
        waitUntil("connected", 30000) { SeaApplication.connectionState == ConnectionState.CONNECTED }
        assertTrue(HomeFragment.lastServer!!.contains("United States"))

        pickServer(home, "Germany")
        val dialog = dialogWith(R.id.i_)
        assertEquals(ConnectionState.CONNECTED, SeaApplication.connectionState)
        assertEquals("United States", home.nodeName())
        tap(dialog.findViewById(R.id.sg))
        assertFalse(dialog.isShowing)
        assertEquals("Germany", home.nodeName())
        assertEquals("Germany", MMKV.mmkvWithID("connection_data").decodeString("nodeName"))
        waitUntil("reconnected to Germany", 30000) {
            SeaApplication.connectionState == ConnectionState.CONNECTED && HomeFragment.lastServer!!.contains("Germany")
        }
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val binding = launchHome().getBinding()!!
        val drawer = binding.drawerLayout
        val items = listOf(
            binding.nav.settingsItem to SettingsAct::class.java, binding.nav.feedbackItem to FeedBackAct::class.java,
            binding.nav.helpItem to WebAct::class.java, binding.nav.aboutItem to AboutAct::class.java
        )
        drainStarted()
        for ((item, screen) in items) {
            tap(binding.content.menuButton)
            waitUntil("drawer open") { drawer.isDrawerOpen(binding.drawerGravity) }
            tap(item)
            val intent: Intent = nextStarted(screen.simpleName)
            assertEquals(screen.name, intent.component?.className)
            if (screen == WebAct::class.java) assertTrue(intent.getStringExtra("intent_url")!!.endsWith("Help.html"))
            waitUntil("drawer closed after ${screen.simpleName}") { !drawer.isDrawerOpen(binding.drawerGravity) }
        }
    }

    @Test
    fun resumeReloadsLostNodeAndAppConfig() {
        val home = launchHome()
        val nodes = MMKV.mmkvWithID("connection_data")
        waitUntil("app config") { settings().decodeInt("auto_disconnect_time", 59) == 60 }
        nodes.clearAll()
        settings().encode("auto_disconnect_time", 59) // the "not loaded" marker
        main!!.pause().stop().restart().resume()
        waitUntil("node reloaded") { home.nodeName() == "United States" }
        waitUntil("app config reloaded") { settings().decodeInt("auto_disconnect_time", 59) == 60 }
        assertEquals(1L, nodes.decodeLong("id", -1L))
    }
}
