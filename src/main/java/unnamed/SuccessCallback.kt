package unnamed

/**
 * Callback notified when an operation completes successfully.
 */
interface SuccessCallback {

    /**
     * Called only on success. No failure callback is declared here.
     */
    fun onSuccess()
}
