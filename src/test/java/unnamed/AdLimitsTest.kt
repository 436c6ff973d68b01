/*
 * Robolectric tests on the ad layer's per-position counters, built on AdTestBase. An interstitial
 * stops showing once its daily count reaches the stored limit, and a native position goes blank
 * after its click limit. A record dated yesterday starts the new day at zero. ErrorAct loads into
 * the DISCONNECT or CONNECT cache positions by SeaApplication.connectionState. Limits are read
 * from the stored record, and each loop waits for the counter after every action so one show or
 * click is counted before the next.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.view.ViewGroup
import com.admob.adlib.widget.TemplateView
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.module.connect.ErrorAct
import com.selririx.seaproxy.module.connect.ReportAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AdConstants.AdCachePosition
import unnamed.AdConstants.AdPosition
import unnamed.AdConstants.AdType

/** Per-position daily show and click limits, the day reset, and the cache position the connection state picks. */
@RunWith(RobolectricTestRunner::class)
class AdLimitsTest : AdTestBase() {

    @Test
    fun interstitialShowsStopAtTheDailyLimit() {
        val (_, home) = launchHome()
        val back = AdPosition.INNER_BACK
        val limit = record(back)!!.adsShowTimesLimit
        for (n in 1..limit) {
            home.loadAndShowInterstitial(back)
            settle("show $n") { shows(back) == n }
        }
        // Waits for the refill after the last show, so the extra call finds an ad ready and only
        // the limit can stop it.
        settle("next interstitial loaded") { AdSwitch.getInstance().isAdOn(AdCachePosition.INTERSTITIAL_DISCONNECT) }
        home.loadAndShowInterstitial(back)
        // A condition that is always true makes settle run the looper's due work exactly once.
        settle("idle") { true }
        assertEquals(limit, shows(back))
        assertEquals(limit, reports.count { it.startsWith("SHOWED $back ") })
        // The ad is still cached afterwards, since the blocked call did not use it.
        assertTrue(AdSwitch.getInstance().isAdOn(AdCachePosition.INTERSTITIAL_DISCONNECT))
    }

    @Test
    fun nativeClicksStopThePositionAtTheClickLimit() {
        storeConfig()
        SeaApplication.connectionState = ConnectionState.CONNECTED
        val report = AdPosition.NATIVE_CONNECTED_REPORT
        // loaded on connect for the report page, as HomeFragment does
        AdPreloader.getInstance().preload(app, report, AdCachePosition.NATIVE_CONNECT, AdType.AD_NATIVE)
        val template = start(ReportAct::class.java).get().findViewById<TemplateView>(R.id.adTemplate)
        settle("report native") { shows(report) == 1 }
        // Collects every Button under the template; single() fails unless there is exactly one.
        fun buttons(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) } else listOfNotNull(v as? Button)
        val callToAction = buttons(template).single()
        val limit = record(report)!!.adsClickTimesLimit
        for (n in 1..limit) {
            callToAction.performClick()
            settle("click $n") { record(report)!!.adsClickTimes == n }
        }
        // A second report page after the limit: no template text, a GONE ad container, and the
        // show count still at 1.
        val next = start(ReportAct::class.java).get()
        settle("idle") { true }
        assertEquals("", texts(next.findViewById<TemplateView>(R.id.adTemplate)))
        assertEquals(View.GONE, next.findViewById<View>(R.id.layoutAdview).visibility)
        assertEquals(1, shows(report))
    }

    @Test
    fun newDayClearsBothCountersAndTheAdShowsAgain() {
        storeConfig()
        val splash = AdPosition.INNER_HOME_SPLASH
        val stored = record(splash)!!
        // Both counters at their limits, but dated yesterday.
        PositionAdsManager.updateAdsInfo(splash, stored.adsShowTimesLimit, stored.adsClickTimesLimit, yesterday())
        launchHome() // waits for the splash interstitial: its show is the first of the new day
        val now = record(splash)!!
        // One show and zero clicks: the day change cleared both counters before the splash show
        // was counted.
        assertEquals(1, now.adsShowTimes)
        assertEquals(0, now.adsClickTimes)
        assertTrue(PositionAdsManager.isSameDay(now.adsShowTimeFlag))
    }

    @Test
    fun cachePositionFollowsConnectionState() {
        // The third field of a report is the cache position: "LOADED NATIVE_HOME NATIVE_DISCONNECT
        // AD_NATIVE" gives NATIVE_DISCONNECT. Reports before mark are skipped.
        fun loadedSince(mark: Int) = reports.drop(mark).filter { it.startsWith("LOADED ") }.map { it.split(" ")[2] }.toSet()
        start(ErrorAct::class.java) // fetches the slot config; its FINISH makes the screen load both ad types
        settle("disconnected loads") { loadedSince(0).size == 2 }
        assertEquals(setOf("INTERSTITIAL_DISCONNECT", "NATIVE_DISCONNECT"), loadedSince(0))
        // Reports so far are skipped in the second count, so the disconnected loads are not
        // counted again.
        val mark = reports.size
        SeaApplication.connectionState = ConnectionState.CONNECTED
        start(ErrorAct::class.java)
        settle("connected loads") { loadedSince(mark).size == 2 }
        assertEquals(setOf("INTERSTITIAL_CONNECT", "NATIVE_CONNECT"), loadedSince(mark))
    }
}
