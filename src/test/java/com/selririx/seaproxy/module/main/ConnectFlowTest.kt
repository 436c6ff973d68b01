/*
 * End-to-end Robolectric tests of connecting from the home screen. A tap fetches the node's config
 * from the local backend, starts the OpenVPN engine through the bound service, and moves the app's
 * connection state through CONNECTING, CONNECTED, DISCONNECTING and DISCONNECTED. A VpnStatus
 * listener records every engine state string, and the backend's recorded events, filtered by
 * workName, show what the app reported. setUp resets shared state. tearDown stops the engine,
 * waits for NOPROCESS, deletes the OPENVPN profile, destroys MainActivity and drains coroutines,
 * because the engine, profile store and listeners outlive a single test.
 */
package com.selririx.seaproxy.module.main

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.TestEnv
import com.selririx.seaproxy.TestEnv.waitUntil
import com.selririx.seaproxy.module.connect.ErrorAct
import com.selririx.seaproxy.module.connect.ReportAct
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVpnService
import unnamed.AppRepository
import unnamed.ConnectCallback
import unnamed.ConnectionState
import unnamed.PrivacyPrefs

/** Connect and disconnect from the home screen through the VPN stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectFlowTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestEnv.start() }
    }

    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    /**
     * A thread-safe list, since the test thread reads it while the engine may add states from
     * other threads.
     */
    private val states = CopyOnWriteArrayList<String>()
    private val probe = object : VpnStatus.StateListener {
        // Only the state string is kept, and null states are dropped.
        override fun updateState(state: String?, logmessage: String?, localizedResId: Int, level: ConnectionStatus?, intent: Intent?) { state?.let { states.add(it) } }
        override fun setConnectedVPN(uuid: String?) {}
    }
    /**
     * connectConfigRetriesOnceThenUsesTheCachedFile never launches home, so tearDown checks
     * isInitialized before using this.
     */
    private lateinit var main: ActivityController<MainActivity>

    /** As TestEnv.launchHome, keeping the controller so the test can move MainActivity's lifecycle as Android would. */
    private fun launchHome(): HomeFragment {
        PrivacyPrefs.setAccepted(true)
        TestEnv.bindVpnService()
        // The controller is not added to TestEnv's launched list, so tearDown destroys it itself
        // before calling awaitBackgroundWork.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = main.get().supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        waitUntil("home screen") { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
        return host.childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    @Before fun setUp() {
        // The connection state is shared across tests, and an earlier test may have ended in
        // another state.
        SeaApplication.connectionState = ConnectionState.DISCONNECTED
        // A null prepare result makes VpnService.prepare report that no permission dialog is
        // needed, so connecting never waits for the user.
        ShadowVpnService.setPrepareResult(null)
        // Events from earlier tests are dropped, so events() sees only this test's.
        BackendServer.events.clear()
        // Added per test and removed in tearDown, so states holds only this test's reports.
        VpnStatus.addStateListener(probe)
    }

    @After fun tearDown() {
        // Disconnects the current profile even if a test left the engine running.
        ProfileManager.setConntectedVpnProfileDisconnected(ctx)
        // Only a test that got the engine to CONNECTING waits for NOPROCESS; a test that never
        // started it would otherwise time out here.
        if (states.contains("CONNECTING")) waitUntil("engine stopped") { states.last() == "NOPROCESS" }
        VpnStatus.removeStateListener(probe)
        // Removing the profile keeps later tests' polls for a fresh OPENVPN profile from seeing
        // this one.
        ProfileManager.getInstance(ctx).run { getProfileByName("OPENVPN")?.let { removeProfile(ctx, it) } }
        // MainActivity is destroyed before awaitBackgroundWork, so any work its teardown starts is
        // also drained.
        if (::main.isInitialized) main.pause().stop().destroy()
        TestEnv.awaitBackgroundWork()
    }

    /**
     * Backend events are maps of field name to string value, and workName tells their kinds apart.
     */
    private fun events(name: String) = BackendServer.events.filter { it["workName"] == name }

    @Test
    fun tapConnectsThenSecondTapDisconnects() {
        val fragment = launchHome()
        val activity = main.get()
        val content = fragment.getBinding()!!.content
        // Waits for a real node name; an empty text or NULL means the node has not loaded yet.
        waitUntil("node") { content.nodeNameText.text.isNotEmpty() && content.nodeNameText.text != "NULL" }
        // Clears the start-up states and started activities, so later checks see only what the tap
        // caused.
        states.clear()
        shadowOf(activity).clearNextStartedActivities()

        content.connectAnim.performClick()
        // The click sets CONNECTING synchronously.
        assertEquals(ConnectionState.CONNECTING, SeaApplication.connectionState)
        // A longer 30 s limit, because the engine has to start and reach the backend before it
        // reports CONNECTED.
        waitUntil("connected", 30000) { SeaApplication.connectionState == ConnectionState.CONNECTED }
        assertTrue(states.contains("CONNECTED"))
        // the report page opens over home; home shows the connected view when the user comes back
        assertEquals(ReportAct::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Pausing and resuming MainActivity replays the user coming back from the report page.
        main.pause().resume()
        assertEquals(ctx.getString(R.string.t5), content.statusText.text.toString())

        // the timer counts on the home screen
        waitUntil("timer") { content.ipText.visibility == View.VISIBLE && content.ipText.text.toString() >= "00:00:03" }
        // speeds once bytes flow over the echo endpoint
        waitUntil("speeds") { content.downSpeedText.text != "0 kb/s" && content.upSpeedText.text != "0 kb/s" }
        // Only the unit suffix is checked, because the exact rate varies from run to run.
        assertTrue(content.downSpeedText.text.endsWith("/s"))

        // the status notification names the node; the app info notification is gone while connected
        val nm = ctx.getSystemService(NotificationManager::class.java)
        val status = shadowOf(nm).getNotification(10005)
        assertEquals("COM.SEAPROXY.INFO", status.channelId)
        assertEquals(content.nodeNameText.text.toString(), shadowOf(status).contentTitle.toString())
        assertTrue(shadowOf(nm).activeNotifications.none { it.id == 10003 })
        // Events arrive asynchronously, so the test polls until one with condition 200 is
        // recorded.
        waitUntil("connect_config event") { events("connect_config").any { it["condition"] == "200" } }

        // second tap: disconnect after the 2 s disconnecting view
        content.connectAnim.performClick()
        // The second tap sets DISCONNECTING immediately, before the disconnecting view ends.
        assertEquals(ConnectionState.DISCONNECTING, SeaApplication.connectionState)
        // Both the app's state and the engine's last state must show that the tunnel has stopped.
        waitUntil("disconnected") { SeaApplication.connectionState == ConnectionState.DISCONNECTED && states.last() == "NOPROCESS" }
        waitUntil("disconnected view") { content.statusText.text.toString() == ctx.getString(R.string.t2) }
        // The timer label is no longer shown once disconnected.
        assertFalse(content.ipText.visibility == View.VISIBLE)
        // This is the second report page start; the first intent was already removed by the
        // earlier nextStartedActivity call.
        assertEquals(ReportAct::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        waitUntil("connect_status event") { events("connect_status").any { it["condition"] == "4" } }
        // Checks the first condition 4 event only.
        assertEquals("1", events("connect_status").first { it["condition"] == "4" }["hybridNum"])
    }

    @Test
    fun failedConfigOpensErrorPageWhoseRetryConnects() {
        val fragment = launchHome()
        val activity = main.get()
        MMKV.mmkvWithID("connection_data").encode("id", 3L)   // the busy node
        shadowOf(activity).clearNextStartedActivities()

        fragment.getBinding()!!.content.connectAnim.performClick()
        var error: Intent? = null
        // The intent is captured inside the wait, because reading nextStartedActivity removes it.
        waitUntil("error page") { error = shadowOf(activity).nextStartedActivity; error != null }
        assertEquals(ErrorAct::class.java.name, error!!.component?.className)
        // The failed config leaves the state DISCONNECTED, and the engine never reaches
        // CONNECTING.
        assertEquals(ConnectionState.DISCONNECTED, SeaApplication.connectionState)
        waitUntil("connect_config event") { events("connect_config").any { it["condition"] == "400" && it["loseCause"]!!.startsWith("SERVER_BUSY") } }
        assertFalse(states.contains("CONNECTING"))

        // the user picks a free node elsewhere, then taps retry on the error page
        MMKV.mmkvWithID("connection_data").encode("id", 1L)
        // MainActivity is paused while the error page is in front and resumed after the page
        // closes, the order Android uses.
        main.pause()
        // Built from the captured intent, so it carries whatever extras the app sent.
        val page = Robolectric.buildActivity(ErrorAct::class.java, error).setup()
        page.get().findViewById<View>(R.id.btnRetry).performClick()
        // Retry finishes the page; the new connection is awaited only after MainActivity resumes.
        assertTrue(page.get().isFinishing)
        page.pause().stop().destroy()
        main.resume()
        waitUntil("connected again", 30000) { SeaApplication.connectionState == ConnectionState.CONNECTED }
        assertTrue(states.contains("CONNECTED"))
    }

    @Test
    fun backKeyWhileConnectingStopsTheAttempt() {
        val fragment = launchHome()
        val activity = main.get()
        shadowOf(activity).clearNextStartedActivities()

        fragment.getBinding()!!.content.connectAnim.performClick()
        // the config arrives and the tunnel starts off the main thread; home has not moved on
        val end = System.currentTimeMillis() + 15000
        // Polls with plain sleeps instead of waitUntil, so the main looper does not run and the
        // engine's reports stay queued on it.
        while (ProfileManager.getInstance(ctx).getProfileByName("OPENVPN") == null) {
            // Fails if no profile appears within 15 s.
            assertTrue("tunnel not started", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        Thread.sleep(300)   // lets the engine come up, so its CONNECTED report waits on the main looper
        // Still CONNECTING, because the main looper has not run since the click.
        assertEquals(ConnectionState.CONNECTING, SeaApplication.connectionState)
        // A single back key-down is dispatched while the attempt is in progress.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        waitUntil("stopped") { SeaApplication.connectionState == ConnectionState.DISCONNECTED && states.last() == "NOPROCESS" }
        // nothing of the attempt comes back: no connect, no timeout
        idle(Duration.ofSeconds(65))
        assertEquals(ConnectionState.DISCONNECTED, SeaApplication.connectionState)
        assertEquals("NOPROCESS", states.last())
        // Stopping the attempt also removed its profile, before tearDown runs.
        assertNull(ProfileManager.getInstance(ctx).getProfileByName("OPENVPN"))
        assertEquals(ctx.getString(R.string.t2), fragment.getBinding()!!.content.statusText.text.toString())
        // Neither a report page nor an error page was started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun connectTimesOutAfter60SecondsIntoErrorPage() {
        val fragment = launchHome()
        val activity = main.get()
        // the node's config cannot be had, and the cached one names a remote nothing listens on
        MMKV.mmkvWithID("connection_data").run {
            // The cached file is a minimal TCP client config, so the engine starts and then fails
            // to connect.
            encode("id", 99L)
            encode("file", "client\ndev tun\nproto tcp-client\nremote 127.0.0.1 1\n")
        }
        shadowOf(activity).clearNextStartedActivities()

        fragment.getBinding()!!.content.connectAnim.performClick()
        // the countdown starts again when the config is in hand and the tunnel starts
        waitUntil("tunnel started") { ProfileManager.getInstance(ctx).getProfileByName("OPENVPN") != null }
        // elapsedRealtime follows the looper clock, which advances only when the test runs the
        // looper, so the idle spans below are measured from the tunnel start.
        val started = SystemClock.elapsedRealtime()
        // The engine gives up with NOPROCESS long before the timeout, and the app must keep
        // waiting anyway.
        waitUntil("engine failed") { states.contains("CONNECTING") && states.last() == "NOPROCESS" }
        // Idles up to 58 s after the start, 2 s before the 60 s timeout. If 500 ms have already
        // passed, for example, it idles 57,500 ms.
        idle(Duration.ofMillis(started + 58000 - SystemClock.elapsedRealtime()))
        // Still CONNECTING and no page opened, even though the engine has stopped.
        assertEquals(ConnectionState.CONNECTING, SeaApplication.connectionState)
        assertNull(shadowOf(activity).nextStartedActivity)
        // Idles up to 61 s, 1 s past the timeout.
        idle(Duration.ofMillis(started + 61000 - SystemClock.elapsedRealtime()))
        assertEquals(ConnectionState.DISCONNECTED, SeaApplication.connectionState)
        val error = shadowOf(activity).nextStartedActivity
        assertEquals(ErrorAct::class.java.name, error.component?.className)
        // Show type 1 selects the timeout variant of the error page.
        assertEquals(1, error.getIntExtra("extra_show_type", 0))
        waitUntil("connect_status event") { events("connect_status").any { it["condition"] == "3" && it["loseCause"] == "CONNECT_TIME_OUT" } }
    }

    @Test
    fun connectConfigRetriesOnceThenUsesTheCachedFile() {
        // Seeds the node id, the cached config and the server id that the repository falls back
        // to.
        MMKV.mmkvWithID("connection_data").run {
            encode("id", 99L)   // the backend knows no such node
            encode("file", "cached config")
            encode("serverId", "cached-server")
        }
        // Collects every callback, so the test can assert there was exactly one.
        val results = CopyOnWriteArrayList<Triple<ConnectCallback.Status, String?, String>>()
        val repository = AppRepository.instance
        // The repository instance is shared and its counter persists between calls, so it is reset
        // to 0 before counting.
        repository.retryCount = 0
        // runBlocking returns only when getConnectFile completes, so a callback made during the
        // call is already in results.
        runBlocking {
            repository.getConnectFile(ctx, object : ConnectCallback() {
                override fun onResult(code: Int?, config: String?, status: Status, serverId: String) { results.add(Triple(status, config, serverId)) }
            })
        }
        // Exactly one SUCCESS that carries the cached config and server id, even though the
        // backend lookup failed.
        assertEquals(listOf(Triple(ConnectCallback.Status.SUCCESS, "cached config", "cached-server")), results)
        // The count rose from 0 to 1: one retry before the fallback.
        assertEquals(1, repository.retryCount)
        waitUntil("connect_config event") { events("connect_config").isNotEmpty() }
        // One more second of looper time gives a duplicate event the chance to arrive before the
        // count.
        idle(Duration.ofSeconds(1))
        // The whole retry and fallback sequence records a single connect_config event.
        assertEquals(1, events("connect_config").size)
        assertEquals("200", events("connect_config")[0]["condition"])
        assertTrue(events("connect_config")[0]["loseCause"]!!.startsWith("Cache used"))
    }

    /**
     * Advances the main looper clock by d and runs every task that falls due.
     */
    private fun idle(d: Duration) = shadowOf(Looper.getMainLooper()).idleFor(d)
}
