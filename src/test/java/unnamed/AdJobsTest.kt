/*
 * Robolectric tests that drive the app's ad flow from start to screen: the slot config fetch and
 * its per-position storage, the splash interstitial, the home and report natives, the daily show
 * limit and the upload of a native's paid value. AdTestBase clears every piece of static ad state
 * before and after each test and records each ad state change in reports. Its settle method runs
 * the main looper until a condition holds, so tests can wait on work that the backend answers on
 * real threads. Per-position counters are read back from the MMKV store through record and shows,
 * so assertions see what the app persisted.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.admob.adlib.bean.PositionAdsInfo
import com.admob.adlib.widget.TemplateView
import com.google.android.gms.ads.internal.TestAdServer
import com.google.gson.JsonParser
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.TestEnv
import com.selririx.seaproxy.module.connect.ReportAct
import com.selririx.seaproxy.module.main.HomeFragment
import com.selririx.seaproxy.module.main.MainActivity
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.AdConstants.AdCachePosition
import unnamed.AdConstants.AdPosition

/** Steps shared by the ad tests: a fresh ad state, the app started against the backend stand-in, looks at what it stored and showed. */
abstract class AdTestBase {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every activity started through start is kept here, so closeActivities can take each one
     * through pause, stop and destroy after the test.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    /** Every ad state change the ad layer reports: "STATE POSITION CACHE_POSITION TYPE". */
    val reports = CopyOnWriteArrayList<String>()

    /**
     * The listener is added only after resetAdState, because that step unregisters every listener
     * in AdCacheRegistry and would drop it.
     */
    @Before
    fun freshAdState() {
        TestEnv.start()
        resetAdState()
        AdCacheRegistry.register(object : AdCacheListener {
            override fun onStateChanged(state: AdCacheListener.AdState, adPosition: AdPosition, adId: AdCachePosition, adType: AdConstants.AdType) {
                reports.add("$state $adPosition $adId $adType")
            }
        })
    }

    /**
     * Activities are torn down and background work is awaited before the reset, so no late
     * callback can write ad state after it has been cleared.
     */
    @After
    fun closeActivities() {
        controllers.forEach { it.pause().stop().destroy() }
        TestEnv.awaitBackgroundWork()
        resetAdState()
    }

    /** Robolectric keeps static state between tests; a new process starts without it. */
    private fun resetAdState() {
        // Removes the ad system property a test may set, so each test starts without it.
        System.clearProperty("gms.ads.nofill")
        // coldStart goes back to true and the slot list is emptied, as in a process that has not
        // fetched its config yet.
        AdConstants.coldStart = true
        AdConstants.adsInfoList = ArrayList()
        // Every cache position's cached ad is dropped, so no test finds an ad loaded by an earlier
        // one.
        AdCachePosition.values().forEach { AdCacheUtils.removeCache(it) }
        AdCacheRegistry.listeners().forEach { AdCacheRegistry.unregister(it) }
        // screens other tests left alive would still load ads when the slot config arrives
        (ResultManager::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        // Tests that need a connected state set it themselves after this reset.
        SeaApplication.connectionState = ConnectionState.DISCONNECTED
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the returned controller
     * holds a resumed activity.
     */
    fun <T : Activity> start(cls: Class<T>): ActivityController<T> = Robolectric.buildActivity(cls).setup().also { controllers.add(it) }

    /** Runs the main looper's due work without moving its clock (timers wait) while the backend answers in real time. */
    fun settle(what: String, done: () -> Boolean) {
        // A 15-second wall-clock budget, because the condition depends on real network replies and
        // not on the paused looper clock.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // idle() runs only the tasks due at the current looper time; delayed tasks stay
            // queued, since the clock is never advanced here.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // On timeout the message carries the last 12 ad reports, which shows how far the ad
            // flow got.
            assertTrue("timed out waiting for $what; last ad reports: ${reports.takeLast(12)}", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /**
     * Reads the JSON string stored under the position's name in the position_admob_ads_settings
     * MMKV instance and parses it into PositionAdsInfo.
     */
    fun record(p: AdPosition): PositionAdsInfo? =
        JsonConverter().fromJson(MMKV.mmkvWithID("position_admob_ads_settings").decodeString(p.name), PositionAdsInfo::class.java)

    /**
     * Null while no record exists, so a condition such as shows(p) == 1 stays false until the
     * first record is written.
     */
    fun shows(p: AdPosition) = record(p)?.adsShowTimes

    /** The slot config fetch of the app start, as ErrorAct's retry runs it. */
    fun storeConfig() = runBlocking { AdInitializer.getInstance().initAd(app) }

    /**
     * One calendar day before now, used as a last-show time so the day check sees an earlier day;
     * 10:00 today becomes 10:00 on the previous day.
     */
    fun yesterday() = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis

    /** The visible texts under a view, in order. */
    fun texts(v: View): String = when {
        // A view that is not VISIBLE contributes nothing, and neither do its children.
        v.visibility != View.VISIBLE -> ""
        // Empty child results are dropped before joining, so a headline, an empty icon and a body
        // give "headline body" with single spaces.
        v is ViewGroup -> (0 until v.childCount).map { texts(v.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
        v is TextView -> v.text.toString()
        else -> ""
    }

    /** Starts the app with consent given; the network is fast, so the slot config and start ads arrive before the splash timers run out. */
    fun launchHome(): Pair<ActivityController<MainActivity>, HomeFragment> {
        // Consent and the VPN service binding are in place before MainActivity is built, so the
        // app start sees both.
        PrivacyPrefs.setAccepted(true)
        TestEnv.bindVpnService()
        val controller = start(MainActivity::class.java)
        // A recorded splash show count of 1 is the sign that the splash has shown its
        // interstitial.
        settle("splash interstitial shown") { shows(AdPosition.INNER_HOME_SPLASH) == 1 }
        // The home screen is the primary navigation fragment of the NavHostFragment's child
        // manager.
        val host = controller.get().supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        TestEnv.waitUntil("home screen") { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
        return controller to host.childFragmentManager.primaryNavigationFragment as HomeFragment
    }
}

/** The ad jobs of issue 6, each as the app runs it. */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest : AdTestBase() {
    /**
     * The native ad's texts as texts() joins them from a filled template: headline, body, call to
     * action.
     */
    private val ad = "${TestAdServer.HEADLINE} ${TestAdServer.BODY} ${TestAdServer.CALL_TO_ACTION}"

    @Test
    fun slotConfigIsStoredPerPositionAtStart() {
        var result: ResultListener.ResultCode? = null
        val listener = object : ResultListener {
            override fun onResult(code: ResultListener.ResultCode) { result = code }
        }
        // Registered before preload, so the FINISH result cannot arrive unseen.
        ResultManager.register(listener)
        AdPreloader.getInstance().preload(app) // the splash's call
        settle("slot config") { result != null }
        ResultManager.unregister(listener)
        assertEquals(ResultListener.ResultCode.FINISH, result)
        // The expected slots are read from ads.json in the directory named by
        // seaproxy.backend.data, or stubs/backend; each slot's adslie equals one AdPosition's
        // value().
        val slots = File(System.getProperty("seaproxy.backend.data", "stubs/backend"), "ads.json").reader()
            .use { JsonParser.parseReader(it) }.asJsonArray.map { it.asJsonObject }
        for (slot in slots) {
            // The !! fails the test if any slot in the file has no stored record.
            val stored = record(AdPosition.values().first { it.value() == slot["adslie"].asInt })!!
            assertEquals(slot["advertisingId"].asString, stored.adsId)
            assertEquals(slot["type"].asInt, stored.adsType)
            assertEquals(slot["totalshowCount"].asInt, stored.adsShowTimesLimit)
            assertEquals(slot["maxClickCount"].asInt, stored.adsClickTimesLimit)
        }
        // Each cache position takes the unit id of a position with a different name:
        // INNER_DISCONNECT feeds INTERSTITIAL_CONNECT, and INNER_BACK feeds
        // INTERSTITIAL_DISCONNECT.
        fun unit(p: AdPosition) = slots.first { it["adslie"].asInt == p.value() }["advertisingId"].asString
        assertEquals(unit(AdPosition.INNER_DISCONNECT), AdCachePosition.INTERSTITIAL_CONNECT.adsId)
        assertEquals(unit(AdPosition.INNER_BACK), AdCachePosition.INTERSTITIAL_DISCONNECT.adsId)
        assertEquals(unit(AdPosition.NATIVE_HOME), AdCachePosition.NATIVE_DISCONNECT.adsId)
        assertEquals(unit(AdPosition.NATIVE_CONNECTED_REPORT), AdCachePosition.NATIVE_CONNECT.adsId)
    }

    @Test
    fun splashShowsInterstitialThenGoesHome() {
        val (_, home) = launchHome()
        // The string follows the listener format set in freshAdState: state, position, cache
        // position, type. The whole report list is the failure message.
        assertTrue(reports.toString(), "SHOWED INNER_HOME_SPLASH INTERSTITIAL_DISCONNECT AD_INTERSTITIAL" in reports)
        assertTrue(home.isResumed)
    }

    @Test
    fun homeShowsNativeInItsTemplate() {
        val (_, home) = launchHome()
        val template = home.requireView().findViewById<TemplateView>(R.id.adTemplate)
        // Waits first for any text and only then for the impression, which may be written after
        // the template fills.
        settle("home native") { texts(template).isNotEmpty() }
        assertEquals(ad, texts(template))
        settle("impression counted") { shows(AdPosition.NATIVE_HOME) == 1 }
    }

    @Test
    fun positionPastItsDailyShowLimitShowsNothingUntilNextDay() {
        storeConfig()
        val native = AdPosition.NATIVE_HOME
        // The home native is at its show limit today before launch, so the home screen's first
        // chance to show it is already blocked.
        PositionAdsManager.updateAdsInfo(native, record(native)!!.adsShowTimesLimit, -1, System.currentTimeMillis())
        val (controller, home) = launchHome()
        val template = home.requireView().findViewById<TemplateView>(R.id.adTemplate)
        // An empty template and a hidden shimmer mean neither the ad nor its loading placeholder
        // is on screen.
        assertEquals("", texts(template))
        assertNotEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.shimmerLayout).visibility)
        assertTrue(AdSwitch.getInstance().isAdOn(AdCachePosition.NATIVE_DISCONNECT)) // loaded, but not shown
        PositionAdsManager.updateAdsInfo(native, -1, -1, yesterday()) // the limit was reached yesterday
        // Pause and resume make the home screen try its native again; a show count of 1 afterwards
        // means the new day started from zero.
        controller.pause().resume()
        settle("native on the new day") { texts(template) == ad && shows(native) == 1 }
    }

    @Test
    fun reportNativeShowsAndItsPaidValueIsUploaded() {
        storeConfig()
        SeaApplication.connectionState = ConnectionState.CONNECTED // the report page follows a connect
        val unit = AdCachePosition.NATIVE_CONNECT.adsId
        // Earlier uploads for this unit are counted first, so the wait looks only for a new one.
        val before = BackendServer.paidValues.count { it["advertiseKey"] == unit }
        val report = start(ReportAct::class.java).get()
        val template = report.findViewById<TemplateView>(R.id.adTemplate)
        settle("native shown, paid value uploaded") { texts(template) == ad && BackendServer.paidValues.count { it["advertiseKey"] == unit } > before }
        val paid = BackendServer.paidValues.last { it["advertiseKey"] == unit }
        // The upload must carry adsPattern "0", the currency code USD, the device id, and a
        // publicityValues that parses as a positive Long.
        assertEquals("0", paid["adsPattern"])
        assertEquals("USD", paid["coin"])
        assertEquals(SeaApplication.deviceId, paid["hardWareId"])
        assertTrue(paid.toString(), paid["publicityValues"]!!.toLong() > 0)
    }
}
