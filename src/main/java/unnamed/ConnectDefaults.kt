/*
 * Default value for the connect timer's display.
 */
package unnamed

object ConnectDefaults {
    // The connect time shown before any time is counted, in the "HH:mm:ss" form of the timer.
    const val DEFAULT_TIME = "00:00:00"
}
