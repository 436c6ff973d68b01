/*
 * Drives the home screen under Robolectric through the helpers of HomeTestBase: each test launches
 * the main activity, acts by taps or lifecycle steps, then checks the shared
 * SeaApplication.connectionState, the recorded engine states, the started intents and the values
 * kept in MMKV. The main looper only runs when a test idles it or polls with waitUntil, so where
 * an assertion sits relative to those calls decides which state it sees. MMKV values outlive the
 * steps of a test, which the resume test uses by wiping them and waiting for the reload.
 */
package com.selririx.seaproxy.module.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.TestEnv.waitUntil
import com.selririx.seaproxy.module.connect.ReportAct
import com.selririx.seaproxy.module.menu.AboutAct
import com.selririx.seaproxy.module.menu.FeedBackAct
import com.selririx.seaproxy.module.menu.PrivacyAct
import com.selririx.seaproxy.module.menu.SettingsAct
import com.selririx.seaproxy.module.menu.WebAct
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import unnamed.ConnectionState
import unnamed.PrivacyPrefs

/** The home screen's jobs as a user meets them: first start, block dialog, server change, drawer, resume. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : HomeTestBase() {

    /**
     * The node name the home content shows, or null once the binding is gone, so a comparison then
     * fails instead of throwing.
     */
    private fun HomeFragment.nodeName() = getBinding()?.content?.nodeNameText?.text?.toString()

    @Test
    fun firstStartAsksForConsentThenGoesHome() {
        val activity = startMain(consent = false)
        val privacy = nextStarted("privacy page")
        assertEquals(PrivacyAct::class.java.name, privacy.component?.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)) // past the splash countdown
        assertTrue("left the splash without consent", shown() is SplashFragment)
        // The privacy page now sits in front, so the main activity is paused and stopped as a real
        // activity switch would do.
        main!!.pause().stop()
        val page = Robolectric.buildActivity(PrivacyAct::class.java, privacy).setup().get()
        tap(page.findViewById<View>(R.id.acceptButton))
        assertTrue(PrivacyPrefs.isAccepted())
        assertTrue(page.isFinishing)
        // Coming back from the accepted privacy page must move the splash on to home, now that
        // consent is stored.
        main!!.restart().resume()
        waitForHome()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun autoConnectSwitchConnectsOnStartOnlyWhenOn() {
        launchHome()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // past the 2 s auto-connect delay
        // With the switch off, no CONNECTING state is recorded even after the delay has passed.
        assertFalse("connected with the switch off", states.contains("CONNECTING"))
        main!!.pause().stop().destroy()

        // The switch is flipped on the settings screen itself, so the stored value is written by
        // the app's own code before the second launch.
        val settings = Robolectric.buildActivity(SettingsAct::class.java).setup()
        settings.get().findViewById<View>(R.id.autoConnectSwitch).performClick()
        settings.pause().stop().destroy()
        launchHome()
        waitUntil("auto-connected", 30000) { SeaApplication.connectionState == ConnectionState.CONNECTED }
        // The auto-connect goes to United States, the node the home screen holds after loading, as
        // the resume test also shows.
        assertTrue(HomeFragment.lastServer!!.contains("United States"))
    }

    @Test
    fun blockedCountryGetsBlockDialog() {
        simCountry("kp") // the block list from the app config is "KP"
        val home = launchHome()
        tap(home.getBinding()!!.content.connectAnim)
        val dialog = dialogWith(R.id.sg)
        assertEquals(ConnectionState.DISCONNECTED, SeaApplication.connectionState)
        // Tapping the same view closes the dialog, and no connect attempt follows.
        tap(dialog.findViewById<View>(R.id.sg))
        assertFalse(dialog.isShowing)
        assertFalse(states.contains("CONNECTING"))
    }

    @Test
    fun changeServerDialogConfirmReconnectsWithNewServer() {
        val home = launchHome()
        pickServer(home, "United States") // not connected: picking connects
        waitUntil("connected", 30000) { SeaApplication.connectionState == ConnectionState.CONNECTED }
        assertTrue(HomeFragment.lastServer!!.contains("United States"))
        // the connect flow ends by opening the report page; the user comes back from it to pick again
        waitUntil("report page", 30000) {
            // Drains started activities until one is the report page; any stops at the first
            // match, so later starts stay queued.
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == ReportAct::class.java.name }
        }

        pickServer(home, "Germany")
        // While connected, picking another server only opens a confirm dialog: state and shown
        // node stay as they were until it is confirmed.
        val dialog = dialogWith(R.id.i_)
        assertEquals(ConnectionState.CONNECTED, SeaApplication.connectionState)
        assertEquals("United States", home.nodeName())
        dialog.findViewById<View>(R.id.sg).performClick()
        // read before the main looper runs again: the new tunnel may come up within one idle
        assertEquals(ConnectionState.CONNECTING, SeaApplication.connectionState)
        // The always-true condition serves as a short pause for the work queued by the tap, after
        // which the dialog is gone and Germany is shown and stored.
        waitUntil("tap handled", 2000) { true }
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
        // Robolectric draws no frames by itself; the drawer slides only as frames are drawn
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Draws one frame before reading the drawer, so each poll of waitUntil also moves the
        // slide on.
        fun open(): Boolean { drawer.rootView.draw(frame); return drawer.isDrawerOpen(binding.drawerGravity) }
        // Clears earlier starts so nextStarted sees only the screens opened by the drawer taps.
        drainStarted()
        for ((item, screen) in items) {
            tap(binding.content.menuButton)
            waitUntil("drawer open") { open() }
            tap(item)
            val intent: Intent = nextStarted(screen.simpleName)
            assertEquals(screen.name, intent.component?.className)
            // The help item opens the web screen with its page passed in the intent_url extra.
            if (screen == WebAct::class.java) assertTrue(intent.getStringExtra("intent_url")!!.endsWith("Help.html"))
            // Waiting for the close lets the next menu tap open the drawer again rather than hit a
            // sliding one.
            waitUntil("drawer closed after ${screen.simpleName}") { !open() }
        }
    }

    @Test
    fun resumeReloadsLostNodeAndAppConfig() {
        val home = launchHome()
        val nodes = MMKV.mmkvWithID("connection_data")
        // 59 is the default read back and 60 the app config's value, so this waits for the first
        // config load.
        waitUntil("app config") { settings().decodeInt("auto_disconnect_time", 59) == 60 }
        // Wiping the node store stands for a node lost while the app was in the background.
        nodes.clearAll()
        settings().encode("auto_disconnect_time", 59) // the "not loaded" marker
        // A full pause, stop, restart and resume pass runs the resume path that must notice both
        // losses.
        main!!.pause().stop().restart().resume()
        waitUntil("node reloaded") { home.nodeName() == "United States" }
        waitUntil("app config reloaded") { settings().decodeInt("auto_disconnect_time", 59) == 60 }
        // The reloaded node is id 1, the one named United States.
        assertEquals(1L, nodes.decodeLong("id", -1L))
    }
}
