/*
 * Shared groundwork for the home tests: it launches MainActivity through a Robolectric controller,
 * waits until home is shown and the app config and a node are stored, and records every state the
 * VPN engine reports. cleanState resets process-wide statics and registers the recorder before
 * each test. stopAll then disconnects, waits for the engine to stop, unregisters the recorder and
 * tears the activity down, so nothing leaks into the next test. The helpers tap views and poll
 * with TestEnv.waitUntil, read Robolectric's started-activity queue and shown dialogs, and drive
 * the server list the same way a user would.
 */
package com.selririx.seaproxy.module.main

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.TestEnv
import com.selririx.seaproxy.module.node.ProxyListAct
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import unnamed.ConnectionState
import unnamed.PrivacyPrefs

/** Launches MainActivity up to home keeping its controller, records the engine's states, and stops what a test started. */
abstract class HomeTestBase {
    companion object {
        /**
         * Runs once per class before any test, so the backend answers the app's requests from the
         * first launch on.
         */
        @JvmStatic @BeforeClass fun backend() { TestEnv.start() }
    }

    protected val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Kept so tests can drive the lifecycle (pause, stop, restart, resume) and so stopAll can
     * destroy the activity; null until startMain.
     */
    protected var main: ActivityController<MainActivity>? = null
    // every state the VPN engine reports during the test
    protected val states: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Keeps only the state string, in arrival order. stopAll relies on that order when it waits
     * for the last entry to be NOPROCESS.
     */
    private val recorder = object : VpnStatus.StateListener {
        override fun updateState(state: String?, msg: String?, resId: Int, level: ConnectionStatus?, intent: Intent?) { state?.let { states.add(it) } }
        override fun setConnectedVPN(uuid: String?) {}
    }

    /**
     * These statics outlive a test in the same process, so each test starts from DISCONNECTED and
     * lastServer set to "NULL".
     */
    @Before fun cleanState() {
        SeaApplication.connectionState = ConnectionState.DISCONNECTED
        HomeFragment.lastServer = "NULL"
        ShadowVpnService.setPrepareResult(null) // the VPN permission was given before
        VpnStatus.addStateListener(recorder)
    }

    /**
     * Order matters: the engine is stopped and awaited before the recorder goes, and the activity
     * and background work are finished last, so no late state or request lands in the next test.
     */
    @After fun stopAll() {
        ProfileManager.setConntectedVpnProfileDisconnected(app)
        // The wait runs only when the engine was started, so states cannot be empty when last() is
        // read.
        if (states.contains("CONNECTING")) TestEnv.waitUntil("engine stopped") { states.last() == "NOPROCESS" }
        VpnStatus.removeStateListener(recorder)
        main?.pause()?.stop()?.destroy()
        TestEnv.awaitBackgroundWork()
        SeaApplication.connectionState = ConnectionState.DISCONNECTED
    }

    /**
     * The MMKV store the app config is written to, including block_country, block_white and
     * auto_disconnect_time.
     */
    protected fun settings(): MMKV = MMKV.mmkvWithID("vpn_settings")

    /**
     * Sets the ISO code the shadow TelephonyManager reports as the SIM country. Tests that never
     * call this leave the country to the default locale.
     */
    protected fun simCountry(iso: String) =
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimCountryIso(iso)

    /** Starts MainActivity as the launcher does; with [consent] the privacy policy counts as accepted. */
    protected fun startMain(consent: Boolean = true): MainActivity {
        if (consent) PrivacyPrefs.setAccepted(true)
        TestEnv.bindVpnService()
        // setup runs create, start, postCreate, resume and visible, so the activity returned is
        // already on screen.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main!!.get()
    }

    /**
     * The nav host's primaryNavigationFragment is the destination being shown; first throws if
     * MainActivity holds no NavHostFragment.
     */
    protected fun shown(): Any? = (main!!.get().supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

    protected fun waitForHome(): HomeFragment {
        // Also requiring a view keeps this from returning a HomeFragment whose binding is not
        // inflated yet, since callers dereference it at once.
        TestEnv.waitUntil("home screen") { shown() is HomeFragment && (shown() as HomeFragment).view != null }
        return shown() as HomeFragment
    }

    /** Launches home and waits until the app config (with its block list) and the first node are stored. */
    protected fun launchHome(): HomeFragment {
        startMain()
        val home = waitForHome()
        // Both keys start absent: decodeString returns null and decodeLong returns the -1 default
        // until the app stores them, so after this wait a block list and a node id exist.
        TestEnv.waitUntil("app config and node") {
            settings().decodeString("block_country") != null && MMKV.mmkvWithID("connection_data").decodeLong("id", -1L) != -1L
        }
        return home
    }

    protected fun tap(view: View?) {
        view!!.performClick()
        TestEnv.waitUntil("tap handled", 2000) { true }
    }

    /** The next activity started since the last call, skipping none. */
    protected fun nextStarted(what: String): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so repeated calls walk
        // the started activities in order.
        TestEnv.waitUntil(what) { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * Empties the queue so a following nextStarted sees only activities started after this point.
     */
    protected fun drainStarted() { while (shadowOf(app).nextStartedActivity != null) Unit }

    /** The showing dialog that holds a view with [id]. */
    protected fun dialogWith(id: Int): Dialog {
        TestEnv.waitUntil("dialog") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null } }
        // last picks the most recently shown matching dialog, in case earlier ones are still
        // showing.
        return ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }
    }

    protected fun noDialogWith(id: Int): Boolean = ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(id) != null }

    /** Opens the server list from home as the user does and taps the node named [name]. */
    protected fun pickServer(home: HomeFragment, name: String) {
        drainStarted()
        tap(home.getBinding()!!.content.serverListButton)
        val intent = nextStarted("server list")
        assertEquals(ProxyListAct::class.java.name, intent.component?.className)
        // Home is paused and stopped while the list is in front, then restarted and resumed after
        // the pick, as the system would order them.
        main!!.pause().stop()
        val list = Robolectric.buildActivity(ProxyListAct::class.java, intent).setup()
        val rv = list.get().findViewById<RecyclerView>(R.id.rvNodes)!!
        // Only rows already laid out are children of the RecyclerView, so the node must be among
        // the visible rows.
        fun item(): View? = (0 until rv.childCount).map { rv.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.nodeName)?.text == name }
        TestEnv.waitUntil("$name in the list") { item() != null }
        tap(item()!!)
        // The list must finish itself after a pick; that is what hands control back to home.
        assertTrue(list.get().isFinishing)
        list.pause().stop().destroy()
        main!!.restart().resume()
    }
}
