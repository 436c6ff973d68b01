/*
 * Turns a byte count into a short readable string, in steps of 1024.
 */
package unnamed

import java.util.Locale

/**
 * A byte count as a number and a unit separated by one space, e.g. "512 B", "1.5 KB", "2.0 MB".
 */
object ByteFormatter {
    private val units = arrayOf("KB", "MB", "GB", "TB")

    fun format(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        var value = bytes / 1024.0
        var unit = 0
        // Stops at TB however large the value; e.g. 1536 gives "1.5 KB", and 1024^5 bytes gives
        // "1024.0 TB".
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}
