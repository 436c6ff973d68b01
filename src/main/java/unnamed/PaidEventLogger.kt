/*
 * Writes one debug line per paid ad event through Logger, under its own tag.
 */
package unnamed

/**
 * Logs the paid value of an ad impression before it is uploaded.
 */
object PaidEventLogger {
    fun logPaidEvent(valueMicros: String, currencyCode: String) {
        Logger.d("paid event -- $valueMicros $currencyCode", "ADS_PAID")
    }
}
