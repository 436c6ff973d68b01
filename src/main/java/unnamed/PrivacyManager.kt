/*
 * Reads the accepted flag from PrivacyPrefs on each call and returns its inverse.
 */
package unnamed

/**
 * Whether the privacy policy still has to be accepted before the app goes on.
 */
object PrivacyManager {
    fun needsConsent(): Boolean = !PrivacyPrefs.isAccepted()
}
