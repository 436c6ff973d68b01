/*
 * Shared setup for the tests. It starts the local backend once per JVM on a free port, points the
 * app's API and geo base URLs at it through system properties, and offers helpers to launch home,
 * bind the VPN service and drive the main looper. launchHome and awaitBackgroundWork work as a
 * pair through the launched list. Tests call start in @BeforeClass, launchHome inside the test and
 * awaitBackgroundWork in @After.
 */
package com.selririx.seaproxy

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.selririx.seaproxy.module.main.HomeFragment
import com.selririx.seaproxy.module.main.MainActivity
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.PrivacyPrefs

/** Starts the backend stand-in on 127.0.0.1 and points the app's API and geo settings at it. */
object TestEnv {
    /**
     * lazy runs the server start and sets the properties exactly once, on first access. Port 0
     * lets the server pick any free port and return it; a returned 41234, for example, becomes the
     * port in both base URLs. start must run before the app is launched so that the properties are
     * already set.
     */
    val port: Int by lazy {
        BackendServer.start(0).also {
            System.setProperty("seaproxy.api.base", "http://127.0.0.1:$it/")
            System.setProperty("seaproxy.geo.base", "http://127.0.0.1:$it/")
        }
    }

    fun start(): Int = port

    // the MainActivity controllers launchHome made, destroyed by awaitBackgroundWork
    private val launched = ArrayList<ActivityController<MainActivity>>()

    /** Consent given, the VPN service bindable as Android would bind it; launches MainActivity and waits for home. */
    fun launchHome(): Pair<MainActivity, HomeFragment> {
        PrivacyPrefs.setAccepted(true)
        bindVpnService()
        // setup drives the activity through create, start, postCreate, resume and visible. The
        // controller is kept so that awaitBackgroundWork can destroy it.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched.add(it) }.get()
        // first throws NoSuchElementException if no NavHostFragment is attached.
        val host = activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        // Home need not be the first destination, so the looper runs until navigation reaches it.
        waitUntil("home screen") { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
        return activity to host.childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    /**
     * For a test's @After: waits until no coroutine worker thread runs a task any more. An app's start work
     * (token, install log, app config), its event logs and requests run on Dispatchers.IO; all tests share one
     * class loader, so one that ends after its test would write into the next test's app (MMKV, AppInfoPrefs,
     * TokenUtil are static and point at the newest app). First closes the screens [launchHome] opened.
     */
    fun awaitBackgroundWork(timeoutMs: Long = 15000) {
        // Activities go through pause, stop and destroy before the workers are checked, so any
        // work their lifecycle starts is counted too.
        launched.forEach { it.pause().stop().destroy() }
        launched.clear()
        // One deadline covers the whole wait, however many rounds it takes.
        val end = System.currentTimeMillis() + timeoutMs
        var idleChecks = 0
        while (idleChecks < 3) { // a task just handed over may be between two workers: idle three times in a row
            // Main-looper tasks run every round, because results posted back from workers can
            // start more background work.
            shadowOf(Looper.getMainLooper()).idle()
            // Any busy round resets the count. For example, idle, idle, busy, idle still needs two
            // more idle rounds.
            idleChecks = if (busyWorkers().isEmpty()) idleChecks + 1 else 0
            // Past the deadline, fails with the name and top stack frames of every busy worker.
            if (System.currentTimeMillis() > end) fail("background work still running: " + busyWorkers())
            Thread.sleep(10)
        }
    }

    // worker threads of the coroutine scheduler that are running a task (an idle worker parks outside runSafely)
    private fun busyWorkers(): List<String> = Thread.getAllStackTraces()
        .filter { (thread, stack) -> thread.name.startsWith("DefaultDispatcher-worker") && stack.any { it.methodName == "runSafely" } }
        .map { (thread, stack) -> thread.name + stack.take(12).joinToString(" <- ", " at ") }

    /** Makes the VPN service bindable as Android would bind it (Robolectric binds nothing by itself). */
    fun bindVpnService() {
        val app = RuntimeEnvironment.getApplication()
        // Creating the service through Robolectric and calling onBind gives the binder that a
        // bindService with START_SERVICE would get.
        val binder = Robolectric.buildService(OpenVPNService::class.java).create().get().onBind(Intent(OpenVPNService.START_SERVICE))
        // Registers that binder, so every bindService to OpenVPNService in this app receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), binder)
    }

    /** Runs the main looper (and lets background threads work) until [done] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        // Each round advances the main looper clock by 100 ms and runs the tasks that fall due, so
        // delayed posts fire; the sleep gives background threads time to run.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // done is checked only after a round, so even a condition that is already true costs
            // one 100 ms idle.
            if (done()) return
            Thread.sleep(10)
        }
        // fail throws an AssertionError that names what was awaited.
        fail("timed out waiting for $what")
    }
}
