/*
 * Callback that reports an ad's new state with its position, cache slot and ad type.
 */
package unnamed

interface AdCacheListener {
    enum class AdState {
        LOADED,
        FAILED,
        SHOWED,
        CLICK,
        CLOSE,
        NONE
    }

    fun onStateChanged(
        state: AdState,
        adPosition: AdConstants.AdPosition,
        adId: AdConstants.AdCachePosition,
        adType: AdConstants.AdType
    )
}
