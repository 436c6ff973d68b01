/*
 * Drives the privacy, settings, about and web screens through their own views, with each activity
 * built by Robolectric. Clicks idle the main looper so their effects show at once. Back is sent as
 * real key events through the window, and results are read from PrivacyPrefs, the switches of a
 * reopened screen, and the started-activity queue. The backend is started once for the class, and
 * background work is drained after each test.
 */
package com.selririx.seaproxy.module.menu

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.selririx.seaproxy.R
import com.selririx.seaproxy.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PrivacyPrefs

/** Privacy consent, settings, about and web page, used as a user would. */
@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestEnv.start() }
    }

    @After fun finish() = TestEnv.awaitBackgroundWork()

    /**
     * Idling the main looper after the click runs whatever the click posted, so the assertions
     * after it see its effects.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    // the back key as the system delivers it to the window
    private fun Activity.pressBack() {
        // Sending down and up through the decor view follows the path of a real key press, so any
        // back handling the screen installed receives it.
        window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun privacyAcceptRejectAndBackIgnored() {
        // the splash opens it with a plain intent
        val ignored = Robolectric.buildActivity(PrivacyAct::class.java).setup().get()
        ignored.pressBack()
        // Back must neither close the consent screen nor record consent.
        assertFalse("back closed the consent screen", ignored.isFinishing)
        assertFalse(PrivacyPrefs.isAccepted())

        val accepted = Robolectric.buildActivity(PrivacyAct::class.java).setup().get()
        accepted.click(R.id.acceptButton)
        assertTrue(PrivacyPrefs.isAccepted())
        assertTrue(accepted.isFinishing)

        // Reject runs after an accept in the same test and still leaves isAccepted false, so
        // rejecting clears a stored acceptance.
        val rejected = Robolectric.buildActivity(PrivacyAct::class.java).setup().get()
        rejected.click(R.id.rejectButton)
        assertFalse(PrivacyPrefs.isAccepted())
        assertTrue(rejected.isFinishing)
    }

    @Test
    fun settingsSwitchesKeepTheirStateAfterReopening() {
        val first = Robolectric.buildActivity(SettingsAct::class.java).setup()
        first.get().click(R.id.lanSwitch)
        first.get().click(R.id.autoConnectSwitch)
        first.get().click(R.id.backButton)
        assertTrue(first.get().isFinishing)
        // The first instance is destroyed before the second is built, so the reopened screen can
        // get its switch states only from storage.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(SettingsAct::class.java).setup().get()
        fun on(id: Int) = again.findViewById<Switch>(id).isChecked
        // Only lan and auto-connect were toggled; push and auto-retry must still read off, so each
        // switch is kept apart.
        assertTrue(on(R.id.lanSwitch))
        assertTrue(on(R.id.autoConnectSwitch))
        assertFalse(on(R.id.pushSwitch))
        assertFalse(on(R.id.autoRetrySwitch))
    }

    @Test
    fun aboutShowsVersionAndPolicyLinkOpensWebPage() {
        val about = Robolectric.buildActivity(AboutAct::class.java).setup().get()
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName
        // The text must equal the package's own versionName, which must itself be non-empty.
        assertTrue("no version name", !version.isNullOrEmpty())
        assertEquals(version, about.findViewById<TextView>(R.id.versionText).text.toString())

        about.click(R.id.privacyButton)
        val started = shadowOf(about).nextStartedActivity
        assertEquals(WebAct::class.java.name, started.component?.className)
        // The started intent is read from the about activity's shadow, and its URL must end with
        // /PrivacyPolicy.html.
        assertTrue(started.getStringExtra("intent_url")!!.endsWith("/PrivacyPolicy.html"))

        about.click(R.id.closeButton)
        assertTrue(about.isFinishing)
    }

    @Test
    fun webPageLoadsTheUrlAndBackCloses() {
        // the drawer's help entry opens it this way
        val intent = Intent(RuntimeEnvironment.getApplication(), WebAct::class.java).putExtra("intent_url", "https://app.example/Help.html")
        val web = Robolectric.buildActivity(WebAct::class.java, intent).setup().get()
        // The page's WebView is read as the first child of the tp container.
        val page = web.findViewById<LinearLayout>(R.id.tp).getChildAt(0) as WebView
        // lastLoadedUrl records the URL passed to loadUrl, so this proves intent_url reaches the
        // WebView unchanged.
        assertEquals("https://app.example/Help.html", shadowOf(page).lastLoadedUrl)
        assertTrue(page.settings.javaScriptEnabled)
        web.click(R.id.js)
        assertTrue(web.isFinishing)
    }
}
