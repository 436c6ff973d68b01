/*
 * Gets a numeric code from any throwable; a non-numeric ApiException code such as "E42" also gives
 * -1.
 */
package unnamed

/**
 * Reads the code and message of a request error: an ApiException's status code, else -1.
 */
object ErrorParser {
    fun code(e: Throwable): Int = (e as? ApiException)?.code?.toIntOrNull() ?: -1

    fun message(e: Throwable): String? = e.message
}
