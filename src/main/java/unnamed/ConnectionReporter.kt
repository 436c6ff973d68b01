/*
 * Single place that reports connection outcomes; reason is an empty string when the caller gives
 * none.
 */
package unnamed

import android.content.Context

/**
 * Sends the connect status event (code, and the failure reason if any) to the API.
 */
object ConnectionReporter {
    fun report(context: Context, code: Int, reason: String = "") {
        ApiService.eventLogConnectStatus(context, code, reason)
    }
}
