package com.selririx.seaproxy.module.node

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.common.api.response.SNames
import com.common.api.response.SServiceInfo
import com.selririx.seaproxy.R
import com.selririx.seaproxy.TestEnv
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppCacheData
import unnamed.ConnectionViewModel
import unnamed.ConnectionViewModelFactory
import unnamed.EventBus
import unnamed.ProxyNodeAdapter

/** The server list against the backend stand-in, and the ping, sort and delay rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class ProxyListTest {
    companion object {
        /**
         * One backend for all tests in the class.
         */
        @JvmStatic @BeforeClass fun backend() { TestEnv.start() }
    }

    // the node store and the sort mode live as long as the process: each test starts and leaves it empty
    @After fun finish() { TestEnv.awaitBackgroundWork(); fresh() }

    @Before fun fresh() {
        AppCacheData.peersInfoList = emptyList()
        AppCacheData.peersInfoListWithDelayDefault = mutableListOf()
        AppCacheData.peersInfoListWithDelaySpeed = mutableListOf()
        // The sort mode is a non-public static field, so it is reset by reflection, with null as
        // the receiver.
        ProxyListAct::class.java.getDeclaredField("sortMode").apply { isAccessible = true }.set(null, ProxyListAct.SortMode.DEFAULT)
    }

    /**
     * Builds a node with every field the list and ping read; all get the icon name "us".
     */
    private fun node(id: Long, name: String, ip: String, delay: Int) = SServiceInfo<SNames>().apply {
        this.id = id; nodeNames = SNames().apply { en = name }; enSimpleName = "us"; nodeIp = ip; this.delay = delay
    }

    /**
     * Idling after the click lets the work the click handler posted run before the test reads the
     * result.
     */
    private fun View.tap() { performClick(); shadowOf(Looper.getMainLooper()).idle() }

    // the rows on screen as "name delay"
    private fun rows(act: ProxyListAct): List<String> {
        val rv = act.findViewById<RecyclerView>(R.id.rvNodes)
        // Idling first lays the rows out; a row not laid out has no view holder, and the !! would
        // throw.
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until rv.adapter!!.itemCount).map { i ->
            val item = rv.findViewHolderForAdapterPosition(i)!!.itemView
            item.findViewById<TextView>(R.id.nodeName).text.toString() + " " + item.findViewById<TextView>(R.id.delayText).text
        }
    }

    private fun opened(count: Int): ProxyListAct {
        val act = Robolectric.buildActivity(ProxyListAct::class.java).setup().get()
        // disconnected, the list runs a ping test at once and shows its result
        TestEnv.waitUntil("ping test done", 30000) {
            // Both must hold: every node has a delay in the speed list and the loading view is
            // gone.
            AppCacheData.peersInfoListWithDelaySpeed.size == count && act.findViewById<View>(R.id.loadingLayout).visibility == View.GONE
        }
        return act
    }

    @Test
    fun listLoadsFromBackendIsPingedSortedAndPickingStoresAndConnects() {
        val act = opened(3)
        // the stand-in's nodes are on the loopback, so every ping answers in well under a second
        val pinged = rows(act)
        // Turns "23ms" into 23; a "--" row would throw here, which cannot happen while every ping
        // answers.
        val ms = { row: String -> row.substringAfterLast(" ").removeSuffix("ms").toInt() }
        // The first pass keeps the server order of the backend.
        assertEquals(listOf("United States", "Germany", "Japan"), pinged.map { it.substringBeforeLast(" ") })
        assertTrue(pinged.toString(), pinged.all { ms(it) in 0..999 })
        act.findViewById<View>(R.id.btnSort).tap()
        // fastest first, equal delays keep the server order
        assertEquals(pinged.sortedBy(ms), rows(act))

        // Resetting the event to null makes the later true proof that the tap set it.
        val autoConnect = EventBus.get("event_key_auto_connect").also { it.value = null }
        act.findViewById<RecyclerView>(R.id.rvNodes).findViewHolderForAdapterPosition(rows(act).indexOfFirst { it.startsWith("Germany ") })!!.itemView.tap()
        val kv = MMKV.mmkvWithID("connection_data")
        assertEquals(2L, kv.decodeLong("id", -1))
        assertEquals("Germany", kv.decodeString("nodeName"))
        assertEquals("de", kv.decodeString("nodeIcon"))
        assertEquals("127.0.0.3", kv.decodeString("nodeIp"))
        assertEquals(true, autoConnect.value)
        // Picking a node also closes the list.
        assertTrue(act.isFinishing)
    }

    @Test
    fun pingSummaryIsParsedKeptOnFailureAndSortPutsFastestFirst() {
        // ping reads a host with a leading "-" as an option, finds no destination and prints no summary line
        val noReply = "-invalid-host"
        // Three start delays: a kept result, 10001, and a loopback node starting far above any
        // real ping.
        AppCacheData.peersInfoList = listOf(
            node(1, "Measured", noReply, 23), node(2, "Untested", noReply, 10001), node(3, "Loopback", "127.0.0.1", 100000),
        )
        val act = opened(3)
        val (measured, untested, loopback) = AppCacheData.peersInfoList
        assertEquals(23, measured.delay) // an earlier result is kept
        // The untested node maps to 10000, shown as dashes.
        assertEquals(10000, untested.delay) // 10001 becomes "no answer"
        // The loopback result replaces even a start value of 100000.
        assertTrue("avg of a loopback ping read as ${loopback.delay}", loopback.delay in 0..999)

        val ms = "${loopback.delay}ms"
        assertEquals(listOf("Measured 23ms", "Untested --", "Loopback $ms"), rows(act))
        act.findViewById<View>(R.id.btnSort).tap()
        // Sorted, the fastest comes first and the untested node, at 10000, comes last.
        assertEquals(listOf("Loopback $ms", "Measured 23ms", "Untested --"), rows(act))
        act.findViewById<View>(R.id.btnSort).tap()
        // A second tap goes back to server order.
        assertEquals(listOf("Measured 23ms", "Untested --", "Loopback $ms"), rows(act))
    }

    /**
     * Each starts at 10001, so a delay below 10000 afterwards proves that node was pinged.
     */
    private fun loopbackNodes(count: Int) = (1..count).map { node(it.toLong(), "n$it", "127.0.0.1", 10001) }

    /**
     * Live threads whose names start with DownloadTask#, gathered as a set for before-and-after
     * comparison.
     */
    private fun pingThreads() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("DownloadTask#") }.toSet()

    @Test
    fun listOfMoreNodesThanThePoolRunsIsPingedWhole() {
        AppCacheData.peersInfoList = loopbackNodes(200)
        opened(200)
        assertTrue(AppCacheData.peersInfoList.all { it.delay < 10000 })
    }

    @Test
    fun homePingCoversEveryNodeAndItsThreadsEndWithTheModel() {
        AppCacheData.peersInfoList = loopbackNodes(200)
        // The snapshot keeps threads from earlier work out of the final check.
        val before = pingThreads()
        val store = ViewModelStore()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view model is made in its own store, so clearing that store later ends its life.
        ViewModelProvider(store, ConnectionViewModelFactory(activity))[ConnectionViewModel::class.java].pingIfPeersPresent()
        TestEnv.waitUntil("home ping done", 30000) {
            AppCacheData.peersInfoListWithDelaySpeed.size == 200 && !AppCacheData.isPinging
        }
        assertTrue(AppCacheData.peersInfoList.all { it.delay < 10000 })
        store.clear()
        // Set difference: only threads that appeared during this test have to end.
        TestEnv.waitUntil("ping threads ended") { (pingThreads() - before).isEmpty() }
    }

    @Test
    fun delayShowsMillisecondsBelow10000AndDashesFrom10000() {
        val context = RuntimeEnvironment.getApplication()
        // Both sides of the 10000 boundary, plus zero and a value far above it.
        val delays = listOf(0, 9999, 10000, 100000)
        val adapter = ProxyNodeAdapter(context, delays.mapIndexed { i, d -> node(i.toLong(), "n$i", "127.0.0.1", d) })
        val shown = delays.indices.map { i ->
            val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
            adapter.onBindViewHolder(holder, i)
            holder.binding.delayText.text.toString()
        }
        assertEquals(listOf("0ms", "9999ms", "--", "--"), shown)
    }
}
