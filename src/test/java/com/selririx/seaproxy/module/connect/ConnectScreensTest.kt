/*
 * Robolectric tests of three secondary screens, each opened directly with the intent the home
 * screen would send. They cover the error page's three buttons, the report page's labels, speeds
 * and charts, and the map page's geo lookup when disconnected and when connected. Results are read
 * from EventBus values, the next started activity, view texts and a shadow canvas. Background work
 * is drained after each test, and the connection state is reset because the map test sets it to
 * CONNECTED and the next test would see it.
 */
package com.selririx.seaproxy.module.connect

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.TestEnv
import com.selririx.seaproxy.module.map.MapAct
import com.selririx.seaproxy.module.node.ProxyListAct
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.VpnStatus
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectionState
import unnamed.EventBus

/** Error page, report page and map page, opened with the intents the home screen uses. */
@RunWith(RobolectricTestRunner::class)
class ConnectScreensTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestEnv.start() }
    }

    @After fun disconnected() { TestEnv.awaitBackgroundWork(); SeaApplication.connectionState = ConnectionState.DISCONNECTED }

    /**
     * Clicks and then runs the main looper, so everything the click listener posts has finished
     * before the asserts.
     */
    private fun View.tap() { performClick(); shadowOf(Looper.getMainLooper()).idle() }

    // a fresh value, so a post from an earlier test does not count
    private fun event(key: String) = EventBus.get(key).also { it.value = null }

    // the chosen node as the server list stores it
    private fun storeConnection() = MMKV.mmkvWithID("connection_data").apply {
        encode("nodeName", "United States"); encode("nodeIcon", "us"); encode("nodeIp", "127.0.0.2")
    }

    @Test
    fun errorPageRetryServerListAndClose() {
        val app = RuntimeEnvironment.getApplication()
        // a timeout opens it with show type 1
        val timeout = Robolectric.buildActivity(ErrorAct::class.java, Intent(app, ErrorAct::class.java).putExtra("extra_show_type", 1)).setup().get()
        // Show type 1 selects the timeout title and message strings.
        assertEquals(timeout.getString(R.string.ru), timeout.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(timeout.getString(R.string.s2), timeout.findViewById<TextView>(R.id.messageText).text.toString())
        val autoConnect = event("event_key_auto_connect")
        timeout.findViewById<View>(R.id.btnRetry).tap()
        // Retry posts true to the auto-connect event and finishes the page without starting
        // anything itself.
        assertEquals(true, autoConnect.value)
        assertTrue(timeout.isFinishing)

        // The button checks need no show-type extra.
        val list = Robolectric.buildActivity(ErrorAct::class.java, Intent(app, ErrorAct::class.java)).setup().get()
        list.findViewById<View>(R.id.btnProxyList).tap()
        // nextStartedActivity removes and returns the oldest recorded start intent, or null when
        // none is left.
        assertEquals(ProxyListAct::class.java.name, shadowOf(list).nextStartedActivity.component?.className)
        assertTrue(list.isFinishing)

        val close = Robolectric.buildActivity(ErrorAct::class.java, Intent(app, ErrorAct::class.java)).setup().get()
        close.findViewById<View>(R.id.btnClose).tap()
        assertTrue(close.isFinishing)
        // Close only finishes the page: no activity was started.
        assertEquals(null, shadowOf(close).nextStartedActivity)
    }

    @Test
    fun reportShowsNodeAndServerAndBothChartsDrawTheSpeeds() {
        // Must come before setup, because the labels are asserted immediately after it.
        storeConnection()
        val report = Robolectric.buildActivity(ReportAct::class.java, Intent(RuntimeEnvironment.getApplication(), ReportAct::class.java)).setup().get()
        assertEquals("United States", report.findViewById<TextView>(R.id.nodeName).text.toString())
        assertEquals("127.0.0.2", report.findViewById<TextView>(R.id.serverIp).text.toString())

        // the engine reports running totals; the page gets the difference per report
        VpnStatus.updateByteCount(1_000_000, 500_000)
        // The differences are 1,003,072 − 1,000,000 = 3072 bytes down and 501,536 − 500,000 = 1536
        // bytes up. At 1024 bytes per KB, they show as 3.0 and 1.5 KB/s.
        VpnStatus.updateByteCount(1_003_072, 501_536)
        // Polls because the byte counts reach the page asynchronously.
        TestEnv.waitUntil("speeds shown") { report.findViewById<TextView>(R.id.downloadSpeed).text.toString() == "3.0 KB/s" }
        assertEquals("1.5 KB/s", report.findViewById<TextView>(R.id.uploadSpeed).text.toString())

        // Each chart is checked for its line color and for its last entry, which must equal the
        // same byte difference.
        for ((id, color, speed) in listOf(Triple(R.id.downloadChart, "#1AC47C", 3072f), Triple(R.id.uploadChart, "#1FCDFC", 1536f))) {
            val chart = report.findViewById<LineChart>(id)
            val set = chart.data.dataSets.single()
            // The entry holds raw bytes (3072), not the KB/s value shown in the text.
            assertEquals(speed, set.getEntryForIndex(set.entryCount - 1).y)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the chart's own animations end
            chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            // A fixed 400 by 200 layout gives the chart an area to draw into before it is rendered
            // onto a bitmap of the same size.
            chart.layout(0, 0, 400, 200)
            val canvas = Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888))
            chart.draw(canvas)
            // The shadow canvas records every drawn path with its paint. The test expects the
            // first recorded path to be the data line in the set's color.
            val drawn = shadowOf(canvas)
            assertTrue("no line drawn", drawn.pathPaintHistoryCount > 0)
            assertEquals(Color.parseColor(color), drawn.getDrawnPathPaint(0).color)
            // A non-empty path shows that points were actually plotted, not just that a paint was
            // used.
            assertTrue(!drawn.getDrawnPath(0).isEmpty)
        }
    }

    @Test
    fun mapShowsOwnIpWhenDisconnectedAndServerIpWhenConnected() {
        val app = RuntimeEnvironment.getApplication()
        val own = Robolectric.buildActivity(MapAct::class.java, Intent(app, MapAct::class.java)).setup().get()
        // the backend stand-in answers an empty address with the caller's own, 127.0.0.1
        TestEnv.waitUntil("own geo") { own.binding.cityText.text.toString() == "Paris" }
        assertEquals("127.0.0.1", own.binding.ipText.text.toString())
        // The web view loads a map centred on the coordinates returned for the own address.
        assertEquals("https://www.google.com/maps/@48.8566,2.3522,8z", shadowOf(own.binding.webView).lastLoadedUrl)

        storeConnection()
        // With a stored node and CONNECTED state, the page looks up the server's address instead
        // of the own one.
        SeaApplication.connectionState = ConnectionState.CONNECTED
        val map = Robolectric.buildActivity(MapAct::class.java, Intent(app, MapAct::class.java)).setup().get()
        // The address label is filled from storage during setup, before any lookup answers, so it
        // is asserted without waiting.
        assertEquals("127.0.0.2", map.binding.ipText.text.toString())
        TestEnv.waitUntil("server geo") { map.binding.cityText.text.toString() == "Ashburn" }
        assertEquals("Virginia", map.binding.regionText.text.toString())
        assertEquals("https://www.google.com/maps/@39.0438,-77.4874,8z", shadowOf(map.binding.webView).lastLoadedUrl)

        // Clearing the city first means the later wait can only pass once a new answer has
        // arrived.
        map.binding.cityText.text = ""
        map.binding.refreshButton.tap()
        // Right after the tap the loading indicator is visible, while the lookup is still running.
        assertEquals(View.VISIBLE, map.binding.loadingIndicator.visibility)
        TestEnv.waitUntil("geo again") { map.binding.cityText.text.toString() == "Ashburn" }

        val back = event("event_key_back")
        map.binding.backButton.tap()
        // Back posts true to the back event as well as finishing the page.
        assertEquals(true, back.value)
        assertTrue(map.isFinishing)
    }
}
