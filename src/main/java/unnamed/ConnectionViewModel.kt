/*
 * Drives the connection screen. It receives VPN state strings and byte counts, publishes them and
 * a running connection time through LiveData, and sends stop and update broadcasts and
 * notifications. While disconnected, it measures each peer's latency by running the system ping
 * command on a 40-thread pool, one task per peer. It then copies the peer list into two
 * AppCacheData lists and sorts one of them by delay. LiveData values may only be set on the main
 * thread, so callbacks go through runOnUiThread and the timer runs on a main-looper Handler.
 */
package unnamed

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.common.api.response.SNames
import com.common.api.response.SServiceInfo
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ConnectionViewModel(private val activity: Activity) : ViewModel(), VpnStatus.StateListener, VpnStatus.ByteCountListener {

    /**
     * Mirrors SeaApplication.connectionState; it is copied in only when resetState runs.
     */
    private val connectionState: MutableLiveData<ConnectionState> = MutableLiveData(ConnectionState.DISCONNECTED)

    /**
     * Holds the HH:MM:SS text of the current connection; timerTick advances it.
     */
    private val connectTime = MutableLiveData(defaultTime)

    /**
     * Last state string from updateState, written on the UI thread.
     */
    private var currentState: String? = null

    /**
     * Declared before executor, so the 40 that createPingExecutor writes during construction is
     * not overwritten by this initializer.
     */
    private var poolSize: Int = 0

    private var pingEnabled = false

    private var executor: ExecutorService = createPingExecutor()

    /**
     * submitPing adds each ping's future here, and the completion step of refreshPeerDelays waits
     * until all of them are done.
     */
    private val futures: MutableList<Future<*>> = mutableListOf()

    /**
     * Raw VPN core state string, starting at NOPROCESS until the first updateState.
     */
    var processState: MutableLiveData<String> = MutableLiveData("NOPROCESS")

    /**
     * 重置连接页 时间
     */
    fun resetTimerOnUi() {
        // Shows the stored elapsed text at once, without waiting for the next timer tick.
        activity.runOnUiThread { connectTime.value = DeviceInfo.connectedTime }
    }

    /** called when state changed
     * @param state
     * @param logMessage
     * @param localizedResId
     * @param level
     * @param intent
     */
    override fun updateState(
        state: String?,
        logMessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?,
        intent: Intent?
    ) {
        // The listener may be called off the main thread, and LiveData.value must be set on it.
        activity.runOnUiThread {
            processState.value = state
            currentState = state
        }
    }

    /** grab incoming byte counts
     * @param inBytes
     * @param outBytes
     * @param diffIn
     * @param diffOut
     */
    override fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        // Totals are stored only when both directions are non-zero, so a zero report keeps the
        // earlier counts.
        if (inBytes != 0L && outBytes != 0L) {
            AppCacheData.totalOutBytes = outBytes
            AppCacheData.totalInBytes = inBytes
        }
    }

    /**
     * send stop broadcast to stop connection
     */
    @Synchronized
    fun sendStopBroadcast() {
        AppCacheData.stopRequested = true
        val intent1 = Intent("connect_stop")
        activity.sendBroadcast(intent1)
    }

    @Synchronized
    fun sendUpdateBroadcast() {
        val broadcast = Intent("update_connect_info_broadcast")
        // Receivers of this broadcast get connect_type 0.
        broadcast.putExtra("connect_type", 0)
        activity.sendBroadcast(broadcast)
    }

    override fun setConnectedVPN(vpn: String?) {

    }

    fun showBlockDialog() {
        // The dialog closes on an outside touch, the back key, or a click on view sg.
        val layer = per.goweii.anylayer.AnyLayer.dialog(activity).contentView(R.layout.be)
        layer.cancelableOnTouchOutside(true)
        layer.cancelableOnClickKeyBack(true)
        layer.backgroundColorRes(R.color.ds)
        layer.outsideTouched {
            layer.dismiss()
        }
        layer.onClick({ _, _ ->
            layer.dismiss()
        }, R.id.sg)
        layer.show()
    }

    fun updateNodeInfo(city: String, description: String, isCon: Boolean) {

        Logger.d("updateNotification")
        // Notification 10005 always carries the node text; 10003 is shown while not connected and
        // cancelled once connected.
        val notification = NotificationHelper.getMyActivityNotification(activity, city, description)
        val mNotificationManager = activity.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        mNotificationManager.notify(10005, notification)

        // do hide
        if (isCon) {
            mNotificationManager.cancel(10003)
        } else {
            val updateVPNNotification = NotificationHelper.getMyActivityNotification4AppInfo(activity)
            mNotificationManager.notify(10003, updateVPNNotification)
        }
    }

    fun pingIfPeersPresent() {
        if (AppCacheData.peersInfoList.isEmpty()) return
        refreshPeerDelays()
    }

    fun logFlagOnUi(flag: Boolean) {
        activity.runOnUiThread {
            "----${flag}"
        }
    }

    @Synchronized
    fun refreshPeerDelays() {

        //当前正在ping.
        if (AppCacheData.isPinging) return
        //之前ping过,结果取到了
        if (AppCacheData.peersInfoListWithDelayDefault.isNotEmpty()) return
        //未连接时才测速
        if (SeaApplication.connectionState != ConnectionState.DISCONNECTED) return

        // Clears a cancel left over from an earlier setDisconnecting(true), so this run submits
        // all peers.
        AppCacheData.pingCancelled = false

        // CompletableFuture needs API 24. Older devices run the same steps on AsyncTask's thread
        // pool, so the wait below stays off the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Submits one ping per peer that has a nodeIp. pingCancelled is checked after each
            // submit and stops further submits, but pings already queued still run.
            CompletableFuture.runAsync {

                AppCacheData.peersInfoList?.apply {
                    if (isEmpty()) return@runAsync
                    AppCacheData.isPinging = true
                    indices.forEach { i ->
                        AppCacheData.peersInfoList[i].nodeIp?.apply {
                            submitPing(this, i)
                        }
                        if (AppCacheData.pingCancelled) {
                            return@runAsync
                        }
                    }
                }
            }
                .whenComplete { _, e ->

                    // wait until every ping task has finished
                    futures.run {
                        while (any { !it.isDone });
                        // Both copies hold the same peer objects as peersInfoList, so delays
                        // written by the ping tasks show in them. Only the Speed copy is
                        // reordered.
                        AppCacheData.peersInfoListWithDelayDefault = MutableList(AppCacheData.peersInfoList.size) { i ->

                            AppCacheData.peersInfoList[i]
                        }

                        AppCacheData.peersInfoListWithDelaySpeed = MutableList(AppCacheData.peersInfoList.size) { i ->
                            AppCacheData.peersInfoList[i]
                        }

                        sortPeersByDelay()
                        // Cleared only after both lists are filled. Because the lists are then
                        // non-empty, the guard above skips later calls.
                        AppCacheData.isPinging = false
                    }
                }

        } else {

            // `?: return@execute` fires only when peersInfoList itself is null, since apply
            // returns its receiver.
            AsyncTask.THREAD_POOL_EXECUTOR.execute {

                AppCacheData.peersInfoList?.apply {
                    if (isEmpty()) return@execute
                    AppCacheData.isPinging = true
                    for (i in indices) {
                        AppCacheData.peersInfoList[i].nodeIp?.apply {
                            submitPing(this, i)
                        }
                        if (AppCacheData.pingCancelled) {
                            break
                        }
                    }
                } ?: return@execute

                // wait until every ping task has finished
                futures.run {
                    while (any { !it.isDone });
                    AppCacheData.peersInfoListWithDelayDefault = MutableList(AppCacheData.peersInfoList.size) { i ->
                        AppCacheData.peersInfoList[i]
                    }

                    AppCacheData.peersInfoListWithDelaySpeed = MutableList(AppCacheData.peersInfoList.size) { i ->
                        AppCacheData.peersInfoList[i]
                    }
                    sortPeersByDelay()
                    AppCacheData.isPinging = false
                }
            }
        }
    }

    /**
     * Orders peersInfoListWithDelaySpeed by rising delay. For example, delays 120, 35 and 10000
     * become 35, 120 and 10000. An empty list is left as is.
     */
    fun sortPeersByDelay() {

        AppCacheData.peersInfoListWithDelaySpeed?.run {
            if (isEmpty()) return
            indices.forEach { i ->
                AppCacheData.peersInfoListWithDelaySpeed[i].apply {
                    AppCacheData.peersInfoListWithDelaySpeed[i].delay = delay
                }
            }
            // Collections.sort is stable, so peers with equal delays keep their list order.
            Collections.sort(AppCacheData.peersInfoListWithDelaySpeed, DelayComparator())
        }
    }

    /**
     * Queues a task that runs ping with 4 probes, 0.2 s apart and a 1 s wait each. The integer
     * part of the average in milliseconds is stored as the peer's delay. If no summary line
     * appears, the delay is 10000.
     */
    fun submitPing(ip: String, index: Int) {
        val future = executor.submit(Runnable {

            try {
                // A host starting with "-" would be read by ping as an option.
                require(!ip.startsWith("-")) { "invalid host: $ip" }
                // The array form runs ping without a shell, so ip is passed as a single argument.
                val p = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", "-i", "0.2", "-W", "1", ip))
                try {
                    val responseReader = BufferedReader(InputStreamReader(p.inputStream))
                    var line: String = ""
                    var avgTime = 10000

                    while (true) {
                        line = responseReader.readLine() ?: break

                        // the summary line carries min/avg/max, take the integer part of avg
                        if (line.contains("avg")) {
                            // For "rtt min/avg/max/mdev = 12.345/23.456/34.567/1.234 ms", the
                            // search from index 20 skips the slashes in the labels and finds the
                            // one at index 29. The next "." is at 32, so substring(30, 32) gives
                            // "23".
                            val to = line.indexOf("/", 20)
                            val cap = line.indexOf(".", to)

                            println("延迟:$ip------${line.substring(to + 1, cap)}")
                            // Text that is not an integer throws NumberFormatException, which the
                            // outer catch turns into 10000.
                            avgTime = (line.substring(to + 1, cap)).toInt()
                        }
                    }

                    // Written from a pool thread into the shared peer object at this index.
                    AppCacheData.peersInfoList[index].run {
                        delay = avgTime
                    }
                } finally {
                    // ends the process and closes its streams, also when parsing throws
                    p.destroy()
                }
            } catch (ex: Exception) {
                // Any failure, such as a rejected host, an exec error or an unparsable summary,
                // gives the peer the 10000 fallback.
                ex.printStackTrace()
                println("延迟:$ip------超时$ex")
                if (AppCacheData.peersInfoList.size >= index) {
                    AppCacheData.peersInfoList[index].apply {
                        delay = 10000
                    }
                }
            }
        })

        futures.add(future)
    }

    /**
     * Core size equals max size, so there are always 40 threads. Further pings wait in an unbounded
     * queue, so no submit is rejected however many peers there are.
     */
    private fun createPingExecutor(): ExecutorService {

        val threadFactory = DownloadThreadFactory()
        val workQueue = LinkedBlockingQueue<Runnable>()
        val poolSize = 40
        this.poolSize = poolSize
        this.pingEnabled = true
        // Also stores the pool into executor, the same object the field initializer assigns.
        return ThreadPoolExecutor(
            poolSize,
            poolSize,
            0L,
            TimeUnit.SECONDS,
            workQueue,
            threadFactory
        ).also { executor = it }
    }

    /**
     * Names pool threads DownloadTask#1, DownloadTask#2 and so on, in creation order.
     */
    private class DownloadThreadFactory : ThreadFactory {

        private val threadCounter = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {

            return Thread(
                r,
                "DownloadTask#"
                        + threadCounter.getAndIncrement()
            )
        }
    }

    /**
     * Puts the smaller delay first. With t0.delay 35 and t1.delay 120 it returns -1, so t0 sorts
     * before t1. A null on either side counts as equal.
     */
    private class DelayComparator : Comparator<SServiceInfo<SNames>> {
        override fun compare(t0: SServiceInfo<SNames>?, t1: SServiceInfo<SNames>?): Int {

            return if (t1 != null && t0 != null) {

                if (t1.delay > t0.delay) {
                    -1
                } else if (t1.delay < t0.delay) {
                    1
                } else 0
            } else 0
        }
    }

    fun getConnectTime(): MutableLiveData<String> {
        return connectTime
    }

    /**
     * Returns the LiveData right away; its value changes only when the posted UI task runs.
     */
    fun resetState(): MutableLiveData<ConnectionState> {
        activity.runOnUiThread {
            connectionState.value = SeaApplication.connectionState
        }
        return connectionState
    }

    /**
     * Uses the main looper so timerTick can set connectTime.value directly.
     */
    private val timerHandler = Handler(Looper.getMainLooper())

    // counts the connected seconds once a second and updates the connection text
    private val timerTick = object : Runnable {
        override fun run() {
            DeviceInfo.connectedSeconds++
            val s = DeviceInfo.connectedSeconds
            // For example, 3725 seconds gives 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, so
            // "01:02:05".
            DeviceInfo.connectedTime = String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            connectTime.value = DeviceInfo.connectedTime
            // Reposts itself each second until removeCallbacks drops it.
            timerHandler.postDelayed(this, 1000)
        }
    }

    // starts the connect timer from 00:00:00
    fun resetConnectTimer() {
        // Removing first keeps a repeated call from leaving two ticks posted, which would count
        // twice per second.
        timerHandler.removeCallbacks(timerTick)
        DeviceInfo.connectedSeconds = 0L
        DeviceInfo.connectedTime = defaultTime
        connectTime.value = defaultTime
        timerHandler.postDelayed(timerTick, 1000)
    }

    // stops the connect timer, keeping the elapsed time as the last connection's
    fun stopConnectionTimer() {
        timerHandler.removeCallbacks(timerTick)
        // Keeps the final elapsed text as the last connection's time; connectedSeconds is left as
        // it stands.
        DeviceInfo.lastConnectedTime = DeviceInfo.connectedTime
    }

    fun setConnected(connected: Boolean) {
        // True restarts the timer from zero; false stops it.
        if (connected) resetConnectTimer() else stopConnectionTimer()
    }

    // a connect in progress (true) stops a running peer ping test: peers are only tested while disconnected
    fun setDisconnecting(connecting: Boolean) {
        AppCacheData.pingCancelled = connecting
    }

    fun refreshState() {
        // Ignores the LiveData that resetState returns.
        resetState()
    }

    override fun onCleared() {
        // A tick still queued would keep this view model reachable from the main looper.
        timerHandler.removeCallbacks(timerTick)
        // pings already queued still run; the idle threads end
        executor.shutdown()
    }

    companion object {
        /**
         * Shared by all instances as both the starting text and the reset text.
         */
        var defaultTime = "00:00:00"
    }
}
