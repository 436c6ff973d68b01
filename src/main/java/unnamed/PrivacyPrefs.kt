/*
 * Stores the privacy answer as one boolean in its own MMKV instance, which is opened by id on
 * every call.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * The user's answer to the privacy policy; false until accepted.
 */
object PrivacyPrefs {
    private const val KEY_ACCEPTED = "privacy_accepted"

    private fun store(): MMKV = MMKV.mmkvWithID("privacy")

    /**
     * A fresh install has no entry, so the default false means consent is still needed.
     */
    fun isAccepted(): Boolean = store().decodeBool(KEY_ACCEPTED, false)

    fun setAccepted(accepted: Boolean) {
        store().encode(KEY_ACCEPTED, accepted)
    }
}
