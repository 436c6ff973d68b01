/*
 * Hosts the main screen: it marks the proxy ready, posts a status notification, hands exit
 * handling to MainPresenter and refreshes configuration in the background on resume. Leaving while
 * an attempt is running sends a broadcast that makes HomeFragment stop it.
 */
package com.selririx.seaproxy.module.main

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.module.base.BaseAdAct
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import unnamed.AppRepository
import unnamed.ConnectionState
import unnamed.MainPresenter
import unnamed.NotificationHelper

class MainActivity : BaseAdAct(), MainPresenter.ExitListener {
    lateinit var activity: Activity
    private var presenter: MainPresenter? = null

    override fun onExit() {
        exitApp()
    }

    private var isResumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it is in place before fragments are restored;
        // HomeFragment's CONNECTED and NOPROCESS handling return early while it is set.
        SeaApplication.proxyReady = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a7)
        activity = this
        val notification: Notification = NotificationHelper.createNotification(this)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // A fixed id of 10003, so a later post with the same id replaces this notification.
        notificationManager.notify(10003, notification)
        presenter = MainPresenter(this, this)
    }

    override fun onDestroy() {
        isResumed = false
        presenter?.release()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key still falls through to super, so the default back handling runs after exitApp.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
        }
        return super.onKeyDown(keyCode, event)
    }

    fun exitApp() {
        // Type 1 is the value HomeFragment's receiver acts on to stop the attempt.
        if (SeaApplication.connectionState == ConnectionState.CONNECTING) {
            val reportBroadcastIntent = Intent("home_fragment_broadcast").apply {
                putExtra("broadcast_type", 1)
            }
            sendBroadcast(reportBroadcastIntent)
        }
        resetAdHelper()
    }

    public override fun onResume() {
        super.onResume()
        val kv = MMKV.mmkvWithID("vpn_settings", 2)
        val currentTime = Calendar.getInstance().timeInMillis // 获取当前时间的毫秒数
        // The first resume time is stored only once; later resumes keep the original value.
        if (kv.decodeLong("save_time_in_millis", 0L) == 0L) {
            kv.encode("save_time_in_millis", currentTime)
        }
        // Skipped on the first resume of this instance, so checkConfig runs only on returns to the
        // activity, while checkNodeConfig runs on every resume.
        if (isResumed) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    AppRepository.instance.checkConfig(this@MainActivity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                AppRepository.instance.checkNodeConfig(this@MainActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        isResumed = true
    }

    override fun onCancel() {
    }
}
