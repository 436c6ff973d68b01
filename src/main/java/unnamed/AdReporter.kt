/*
 * Delivers each report synchronously on the caller's thread, one listener after another; an
 * exception from one listener ends the loop.
 */
package unnamed

/**
 * Passes an ad state change to every listener in AdCacheRegistry.
 */
object AdReporter {
    fun report(
        state: AdCacheListener.AdState,
        adPosition: AdConstants.AdPosition,
        adId: AdConstants.AdCachePosition,
        adType: AdConstants.AdType
    ) {
        for (listener in AdCacheRegistry.listeners()) {
            listener.onStateChanged(state, adPosition, adId, adType)
        }
    }
}
