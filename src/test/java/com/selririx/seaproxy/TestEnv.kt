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
import unnamed.PrivacyPrefs

/** Starts the backend stand-in on 127.0.0.1 and points the app's API and geo settings at it. */
object TestEnv {
    val port: Int by lazy {
        BackendServer.start(0).also {
            System.setProperty("seaproxy.api.base", "http://127.0.0.1:$it/")
            System.setProperty("seaproxy.geo.base", "http://127.0.0.1:$it/")
        }
    }

    fun start(): Int = port

    /** Consent given, the VPN service bindable as Android would bind it; launches MainActivity and waits for home. */
    fun launchHome(): Pair<MainActivity, HomeFragment> {
        PrivacyPrefs.setAccepted(true)
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.buildService(OpenVPNService::class.java).create().get().onBind(Intent(OpenVPNService.START_SERVICE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), binder)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        waitUntil("home screen") { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
        return activity to host.childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    /** Runs the main looper (and lets background threads work) until [done] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }
}
