/*
 * Checks whether any given cache position can show an ad at once, without loading anything.
 */
package unnamed

/**
 * Whether an ad is ready to show at once.
 */
class AdSwitch {
    /** True when one of the cache positions holds a loaded ad. */
    fun isAdOn(vararg cachePositions: AdConstants.AdCachePosition): Boolean = cachePositions.any {
        val cache = AdCacheUtils.getCache(it)
        // A missing cache or bean gives null, which is not true; with no positions given, any()
        // returns false.
        cache?.interstitialAd?.isFinish() == true || cache?.nativeAd?.isFinish() == true
    }

    companion object {
        private val instance = AdSwitch()

        @JvmStatic
        fun getInstance(): AdSwitch = instance
    }
}
