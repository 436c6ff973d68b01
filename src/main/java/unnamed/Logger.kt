/*
 * Writes messages to logcat. d, debug and log write at debug level and info at info level, all
 * under one default tag unless d or log is given another.
 */
package unnamed

import android.util.Log

/**
 * Debug log on android.util.Log, with an optional tag.
 */
object Logger {
    private const val TAG = "SeaProxy"

    fun d(msg: String, tag: String = TAG) {
        Log.d(tag, msg)
    }

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun log(msg: String, tag: String = TAG) {
        Log.d(tag, msg)
    }
}
