/*
 * Lists proxy nodes from the shared NodeData lists, measures each node's latency with the system
 * ping command, and lets the user pick one to connect. onCreate sets up the views, then shows the
 * cached lists or asks AppRepository to load nodes, and the callback redisplays them. A speed test
 * runs only while disconnected: pings go to a 40-thread pool and write each node's delay, then the
 * list is copied into a default-order copy and a copy sorted by delay. The static sortMode picks
 * which copy the adapter shows, and tapping a node saves it to MMKV and posts an auto-connect
 * event before closing.
 */
package com.selririx.seaproxy.module.node

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.module.base.BaseAct
import com.selririx.seaproxy.module.connect.ErrorAct
import com.common.api.response.SNames
import com.common.api.response.SServiceInfo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import unnamed.ActProxyListBinding
import unnamed.AppRepository
import unnamed.ConnectionState
import unnamed.EventBus as LiveBus
import unnamed.AppCacheData as NodeData
import unnamed.NodeListCallback
import unnamed.ProxyNodeAdapter

class ProxyListAct : BaseAct() {
    private lateinit var binding: ActProxyListBinding
    private var adapter: ProxyNodeAdapter? = null
    /**
     * Futures of every submitted ping; startSpeedTest polls them to learn when all pings are done.
     */
    private val futures: MutableList<Future<*>> = ArrayList()
    /**
     * True from the start of a speed test until all pings finish; while set, sorting, the sort
     * button and new tests are ignored.
     */
    private var isTesting = false
    private var executor: ExecutorService = createExecutor()
    /**
     * Set when a sort must start a speed test first; cleared when the sorted copy is shown.
     */
    private var pendingSort = false
    /**
     * Checked between submissions to stop queuing further pings.
     */
    private var stopRequested = false
    /**
     * Result of the last saveAndConnect, which decides between closing the screen and showing a
     * toast.
     */
    private var connectSuccess = false

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                274 -> {
                    removeMessages(274)
                }
                275 -> {
                    removeMessages(275)
                    checkConnectionState(true)
                }
            }
        }
    }

    /**
     * Assigns the field as well as returning it, because the field initializer calls this during
     * construction.
     */
    private fun createExecutor() : ExecutorService {
        // At most 40 pings run at once and the rest wait in an unbounded queue, so no submit is
        // rejected. Threads idle for 60 s end, so none outlive the screen for long.
        executor = ThreadPoolExecutor(40, 40,
            60L, TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            DownloadThreadFactory()).apply { allowCoreThreadTimeOut(true) };
        return executor
    }

    /**
     * Runs on a pool thread: sends 4 pings 0.2 s apart with a 1 s reply timeout and reads the
     * output to the end. delay stays 10000 when no summary line appears, meaning no reply was
     * parsed.
     */
    private fun pingNode(ip: String, index: Int) {
        try {
            val process: Process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", "-i", "0.2", "-W", "1", ip))
            try {
                val bufferedReader = BufferedReader(InputStreamReader(process.getInputStream()))
                var delay = 10000
                var nextLine = bufferedReader.readLine()
                while (nextLine != null) {
                    if (nextLine.contains("avg")) {
                        // For a summary such as "rtt min/avg/max/mdev = 12.345/23.456/34.567/1.234
                        // ms", the first slash at or after offset 20 ends the min value, and the
                        // text up to the next dot is "23", so delay becomes 23. This index is that
                        // slash position, not the node index.
                        val index = nextLine.indexOf("/", 20)
                        delay = nextLine.substring(index + 1, nextLine.indexOf(".", index)).toInt()
                    }
                    nextLine = bufferedReader.readLine()
                }
                // A failed run only overwrites a stored delay of 10000 or 10001, so an earlier
                // measured value is kept when a later ping gets no reply.
                if (delay == 10000) {
                    if (NodeData.peersInfoList[index].delay == 10001 || NodeData.peersInfoList[index].delay == 10000) {
                        NodeData.peersInfoList[index].delay = delay
                    }
                } else {
                    NodeData.peersInfoList[index].delay = delay
                }
            } finally {
                // ends the process and closes its streams, also when parsing throws
                process.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (NodeData.peersInfoList.size >= index) {
                NodeData.peersInfoList[index].delay = 10000
            }
        }
    }

    /**
     * Names pool threads DownloadTask#1, DownloadTask#2 and so on; the atomic counter keeps
     * numbers unique when threads are created concurrently.
     */
    private class DownloadThreadFactory : ThreadFactory {
        private val threadCounter = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "DownloadTask#" + threadCounter.getAndIncrement())
        }
    }

    companion object {
        /**
         * Held in the companion, so the chosen order outlives this activity instance and applies
         * when the screen is opened again in the same process.
         */
        private var sortMode = SortMode.DEFAULT
    }

    /**
     * Ends the busy state on screen: hides the progress and shows the speed-test icon again.
     */
    private fun showEmptyView() {
        binding.testProgress.visibility = View.GONE
        binding.ivSpeedTest.visibility = View.VISIBLE
    }

    /**
     * Each future is recorded so startSpeedTest can wait for it.
     */
    private fun submitPing(ip: String, index: Int) {
        val runnable = Runnable { pingNode(ip, index) }
        val future = executor.submit(runnable)
        futures.add(future)
    }
    
    /**
     * The result arrives through ConnectCallback, which either redisplays the list or opens
     * ErrorAct.
     */
    private fun fetchServerList() {
        lifecycleScope.launch {
            AppRepository.instance
                .initNodeList(
                    this@ProxyListAct
                    , ConnectCallback(this@ProxyListAct)
                )
        }
    }

    /**
     * Skips loading when NodeData already holds nodes.
     */
    fun loadPeers() {
        if (!NodeData.peersInfoList.isNullOrEmpty()) {
            displayPeerList()
        } else {
            fetchServerList()
        }
    }

    /**
     * Prefers a measured copy that matches sortMode. With neither available, a disconnected app
     * starts a silent test (no dialog, no progress), while a connected one shows the raw,
     * unmeasured list.
     */
    fun displayPeerList() {
        val cached = NodeData.peersInfoListWithDelayDefault
        if (!cached.isNullOrEmpty() && sortMode == SortMode.DEFAULT) {
            updateAdapter(cached)
            binding.loadingLayout.visibility = View.GONE
            return
        }
        val sorted = NodeData.peersInfoListWithDelaySpeed
        if (!sorted.isNullOrEmpty() && sortMode == SortMode.SORTED) {
            updateAdapter(sorted)
            binding.loadingLayout.visibility = View.GONE
            return
        }
        if (SeaApplication.connectionState == ConnectionState.DISCONNECTED) {
            checkConnectionState(false)
        } else {
            updateAdapter(NodeData.peersInfoList)
            binding.loadingLayout.visibility = View.GONE
        }
    }

    private fun showProgress() {
        binding.testProgress.visibility = View.VISIBLE
    }

    /**
     * Sorts the delay copy in ascending order of delay, so 23 comes before 10000 (no reply). The
     * default copy keeps ping order but shares the same node objects, so it shows the same delays.
     */
    private fun sortPeers() {
        if (isTesting) {
            return
        }
        val nodeList = NodeData.peersInfoListWithDelaySpeed
        if (!nodeList.isNullOrEmpty()) {
            for (index in 0 until nodeList.size) {
                nodeList[index].delay = nodeList[index].delay
            }
            nodeList.sortWith { node1, node2 ->
                val result = node1.delay - node2.delay
                if (result == 0) {
                    node1.delay - node2.delay
                } else {
                    result
                }
            }
            // sortPeers is also called from the IO coroutine in startSpeedTest, so view updates
            // are switched to the main thread here.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    if( sortMode == SortMode.SORTED) {
                        pendingSort = false
                        updateAdapter(NodeData.peersInfoListWithDelaySpeed)
                    } else {
                        updateAdapter(NodeData.peersInfoListWithDelayDefault)
                    }
                    binding.loadingLayout.visibility = View.GONE
                    showEmptyView()
                }
            }
        } else if (!NodeData.peersInfoList.isNullOrEmpty()) {
            showProgress()
            checkConnectionState(true)
            pendingSort = true
        }
    }

    /**
     * Shown when a test is requested while connected. Confirming broadcasts a stop request, shows
     * progress and rechecks after 1.5 s through message 275; cancelling restores the test icon.
     */
    private fun showConnectDialog() {
        val dialog = per.goweii.anylayer.AnyLayer.dialog(this)
            .contentView(R.layout.bg)
        dialog.cancelableOnTouchOutside(true)
        dialog.cancelableOnClickKeyBack(true)
        dialog.backgroundColorRes(R.color.ds)
        dialog.outsideTouched { dialog.dismiss() }
        dialog.onClick({ _, _ ->
            dialog.dismiss()
            sendBroadcast(Intent("home_fragment_broadcast_stop"))
            hideStatusIcon()
            showProgress()
            handler.sendEmptyMessageDelayed(275, 1500L)
        }, R.id.sg)
        dialog.onClick({ _, _ ->
            dialog.dismiss()
            showEmptyView()
        }, R.id.i_)
        dialog.show()
    }

    /**
     * Hides the icon only if progress is already showing, so the result depends on whether
     * showProgress ran first.
     */
    private fun hideStatusIcon() {
        val statusBtn: ImageView = binding.ivSpeedTest
        if (binding.testProgress.visibility == View.VISIBLE) {
            statusBtn.visibility = View.GONE
        }
    }

    /**
     * Does nothing for an empty list. Submitting and waiting run on Dispatchers.IO, so the main
     * thread is not blocked.
     */
    private fun startSpeedTest() {
        val nodeList = NodeData.peersInfoList
        if (!nodeList.isNullOrEmpty()) {
            stopRequested = false
            isTesting = true
            handler.sendEmptyMessageDelayed(274, 10000L)
            lifecycleScope.launch(Dispatchers.IO) {
                for (index in 0 until NodeData.peersInfoList.size) {
                    NodeData.peersInfoList[index].nodeIp?.let { submitPing(it, index) }
                    if (stopRequested) {
                        break
                    }
                }
                // Spins until every future recorded so far is done; isTesting stays true until
                // then, so sorting and new tests wait.
                while (futures.any { !it.isDone }) {}
                isTesting = false
                // Two separate copies are taken so sorting one leaves the other in ping order; the
                // node objects themselves are shared.
                NodeData.peersInfoListWithDelayDefault = ArrayList(NodeData.peersInfoList)
                NodeData.peersInfoListWithDelaySpeed = ArrayList(NodeData.peersInfoList)
                sortPeers()
            }
        }
    }

    /**
     * The isTesting guard prevents a second test while pings are queued. When connected, no test
     * starts directly; at most the dialog is shown, and its confirm broadcasts a stop.
     */
    private fun checkConnectionState(isShowDialog: Boolean) {
        if (isTesting) return
        if (SeaApplication.connectionState == ConnectionState.CONNECTED) {
            if (isShowDialog) {
                showConnectDialog()
            }
        } else {
            if (isShowDialog) {
                showProgress()
            }
            startSpeedTest()
        }
    }

    /**
     * The sort button toggles between the two measured copies; when the copy it needs is missing
     * it falls back to sortPeers, which may start a test. The test icon is visible only while
     * disconnected.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun initViews() {
        adapter = ProxyNodeAdapter(this, NodeData.peersInfoList)
        adapter?.setOnItemClickListener { _: View?, position: Int ->
            adapter?.getItemOrNull(position)?.let { saveAndConnect(it)  }
        }
        binding.rvNodes.layoutManager = GridLayoutManager(this, 1)
        binding.rvNodes.adapter = adapter
        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnSort.setOnClickListener {
            if (isTesting) return@setOnClickListener
            if (!NodeData.peersInfoListWithDelaySpeed.isNullOrEmpty() && sortMode == SortMode.DEFAULT) {
                sortMode = SortMode.SORTED
                updateAdapter(NodeData.peersInfoListWithDelaySpeed)
            } else if (!NodeData.peersInfoListWithDelayDefault.isNullOrEmpty() && sortMode == SortMode.SORTED) {
                sortMode = SortMode.DEFAULT
                updateAdapter(NodeData.peersInfoListWithDelayDefault)
            } else {
                sortPeers()
            }
        }
        if (SeaApplication.connectionState == ConnectionState.DISCONNECTED) {
            binding.ivSpeedTest.visibility = View.VISIBLE
        } else {
            binding.ivSpeedTest.visibility = View.GONE
        }
        binding.ivSpeedTest.setOnClickListener {
            hideStatusIcon()
            checkConnectionState(true)
        }
        // The empty listener consumes taps on the loading layout.
        binding.loadingLayout.setOnClickListener { }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAdapter(peersInfoList: List<SServiceInfo<SNames>>) {
        adapter?.setData(peersInfoList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Writes the node to "connection_data_cache" when already connected, otherwise to
     * "connection_data". On success it posts the auto-connect event and closes; any exception
     * while encoding shows a toast and keeps the screen open.
     */
    private fun saveAndConnect(serviceBean: SServiceInfo<SNames>) {
        try {
            val kv = if (SeaApplication.connectionState == ConnectionState.CONNECTED) {
                MMKV.mmkvWithID("connection_data_cache")
            } else {
                MMKV.mmkvWithID("connection_data")
            }
            kv.encode("id", serviceBean.id)
            kv.encode("nodeName", serviceBean.nodeNames?.en)
            kv.encode("nodeIcon", serviceBean.enSimpleName)
            kv.encode("nodeIp", serviceBean.nodeIp)
            connectSuccess = true
        } catch (e: Exception) {
            connectSuccess = false
        }
        if (connectSuccess) {
            LiveBus.get("event_key_auto_connect")
                .post(true)
            finish()
        } else {
            Toast.makeText(SeaApplication.appContext, getString(R.string.rk), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Posts the back event before the activity finishes.
     */
    override fun onBackPressed() {
        LiveBus.get("event_key_back")
            .post(true)
        super.onBackPressed()
    }

    /**
     * proxyReady is cleared on each create and on each new intent. initViews must run before
     * loadPeers because displaying the list uses the binding and the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SeaApplication.proxyReady = false
        binding = ActProxyListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        loadPeers()
    }

    enum class SortMode {
        DEFAULT,
        SORTED
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SeaApplication.proxyReady = false
    }

    /**
     * onNodeList ignores its argument and rereads the shared NodeData; onEmpty replaces this
     * screen with ErrorAct.
     */
    private class ConnectCallback(private val act: ProxyListAct) :
        NodeListCallback {
        override fun onNodeList(nodeList: List<SServiceInfo<SNames>>) {
            act.displayPeerList()
        }

        override fun onEmpty() {
            act.startActivity(Intent(act, ErrorAct::class.java))
            act.finish()
        }
    }
}
