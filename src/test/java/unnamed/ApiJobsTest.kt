/*
 * Robolectric tests that call the app's network jobs directly and check what they return and what
 * the app stored or sent. They cover the app config and token at first start, the install log sent
 * only once, and the node list. They also cover the connect config with its retry and cache
 * fallback, geo lookups, and connect events. The backend is started once for the class, and each
 * test waits for background work at its end so no request spills into the next test. Results are
 * read back from MMKV stores and from what BackendServer recorded.
 */
package unnamed

import android.content.Context
import backend.BackendServer
import com.common.api.response.LocalGeo
import com.common.api.response.SNames
import com.common.api.response.SServiceInfo
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.TestEnv
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's API jobs, called as the app calls them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiJobsTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestEnv.start() }
    }

    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the chosen node: its id picks the node for the connect request, and the jobs write
     * serverId and nodeIp back here.
     */
    private val connection get() = MMKV.mmkvWithID("connection_data")

    @After fun finish() = TestEnv.awaitBackgroundWork()

    @Test
    fun firstStartGetsTokenStoresAppConfigAndLogsInstallOnce() {
        val settings = MMKV.mmkvWithID("vpn_settings")
        // The app start does this work itself; the test only waits until both the stored config
        // and the install-log flag appear.
        TestEnv.waitUntil("app config and install log") {
            settings.containsKey("local_proxy") && AppInfoPrefs.get().getBoolean("key_upLoad_install_log", false)
        }
        // The default of 59 differs from the expected 60, so a missing key fails the check.
        assertEquals(60, settings.decodeInt("auto_disconnect_time", 59))
        assertNotNull(TokenUtil.getCachedToken()?.token)
        assertEquals("KP", settings.decodeString("block_country"))
        assertEquals(30, settings.decodeInt("ad_impress_limit"))
        assertTrue(BackendServer.installs.any { it["macId"] == SeaApplication.deviceId && it["appsId"] == AppConfig.getAppsId() })
        // A second installLog call after the flag is set must send nothing more.
        val sent = BackendServer.installs.size
        runBlocking { ApiService.installLog(ctx) }
        assertEquals(sent, BackendServer.installs.size)
    }

    @Test
    fun serverListLoadsAndFirstNodeIsStored() {
        var nodes: List<SServiceInfo<SNames>>? = null
        runBlocking {
            AppRepository.instance.initNodeList(ctx, object : NodeListCallback {
                override fun onNodeList(nodeList: List<SServiceInfo<SNames>>) { nodes = nodeList }
                override fun onEmpty() {}
            })
        }
        // The English names of the nodes in server order; the first node's id and IP are what get
        // stored.
        assertEquals(listOf("United States", "Germany", "Japan"), nodes?.map { it.nodeNames?.en })
        // The default of -1 fails the check if no id was stored.
        assertEquals(1L, connection.decodeLong("id", -1))
        assertEquals("127.0.0.2", connection.decodeString("nodeIp"))
    }

    @Test
    fun connectFetchesConfigRetriesOnceThenUsesCacheAndReportsBusy() {
        fun connect(node: Long): Pair<ConnectCallback.Status, String?> {
            connection.encode("id", node)
            AppRepository.instance.retryCount = 0 // as HomeFragment does before each connect
            var result: Pair<ConnectCallback.Status, String?>? = null
            runBlocking {
                AppRepository.instance.getConnectFile(ctx, object : ConnectCallback() {
                    override fun onResult(code: Int?, config: String?, status: Status, serverId: String) { result = status to config }
                })
            }
            return result!!
        }
        val (status, config) = connect(1)
        assertEquals(ConnectCallback.Status.SUCCESS, status)
        assertTrue(config!!, config.contains("remote 127.0.0.1 ${BackendServer.vpnPort}"))
        assertEquals("us-1", connection.decodeString("serverId"))
        // Saved so the failing connect below has a cached file to fall back on.
        AppRepository.instance.saveConnectionInfo(config, "us-1")

        // node 99 is unknown to the server: the request fails, is retried once, then the cached file is used
        assertEquals(ConnectCallback.Status.SUCCESS to config, connect(99))
        assertEquals(1, AppRepository.instance.retryCount)
        // The fallback is also logged as an event whose loseCause starts with the server's error
        // code.
        TestEnv.waitUntil("cache use logged") { BackendServer.events.any { it["loseCause"]?.startsWith("Cache used : code: 40004") == true } }

        // Node 3 answers busy, which gives BUSYERROR rather than the cached file.
        assertEquals(ConnectCallback.Status.BUSYERROR, connect(3).first)
        TestEnv.waitUntil("busy node logged") { BackendServer.events.any { it["hybridNum"] == "3" && it["loseCause"] == "SERVER_BUSY : server busy" } }
    }

    @Test
    fun geoInfoOfAnIp() {
        var geo: LocalGeo? = null
        runBlocking {
            AppRepository.instance.getLocalInfo(ctx, "127.0.0.3", object : GeoCallback {
                override fun onGeo(geo2: LocalGeo?) { geo = geo2 }
            })
        }
        // The check relies on LocalGeo's equality, so every field must match.
        assertEquals(LocalGeo("127.0.0.3", "Frankfurt", "Hesse", "Germany", "50.1109", "8.6821", "DE"), geo)
        // the API's own lookup, the fallback when the geo host names no address
        val api = runBlocking { ApiService.getLocalInfoFromApi(ctx, "127.0.0.4") }
        assertEquals(LocalGeo("127.0.0.4", "Tokyo", "Tokyo", "Japan", "35.6762", "139.6503", "JP"), api)
    }

    @Test
    fun connectEventsReachTheEventLog() {
        // Both events pick up the stored node id and server id, which come back as hybridNum and
        // machineId.
        connection.encode("id", 2L)
        connection.encode("serverId", "de-1")
        ConnectionReporter.report(ctx, 3, "CONNECT_TIME_OUT")
        ApiService.eventLogConnectConfig(ctx, 400, "Get_File_Error : test")
        TestEnv.waitUntil("connect events") {
            // Only events with this device id, node and server count, so events from other tests
            // cannot satisfy the wait.
            val mine = BackendServer.events.filter { it["engineId"] == SeaApplication.deviceId && it["hybridNum"] == "2" && it["machineId"] == "de-1" }
            mine.any { it["workName"] == "connect_status" && it["condition"] == "3" && it["loseCause"] == "CONNECT_TIME_OUT" } &&
                mine.any { it["workName"] == "connect_config" && it["condition"] == "400" && it["loseCause"] == "Get_File_Error : test" }
        }
    }
}
