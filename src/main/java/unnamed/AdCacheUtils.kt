/*
 * Maps each cache position to one entry in a concurrent map, so a new put replaces the old entry
 * and presence alone is what hasCache reports. The two createCacheInfo overloads fill exactly one
 * of the two bean fields.
 */
package unnamed

import com.admob.adlib.bean.AdInterstitial
import com.admob.adlib.bean.AdNative
import java.util.concurrent.ConcurrentHashMap

/**
 * One cache entry: the ad bean held by a cache position, with the time the entry was written.
 */
class AdCacheInfo(val nativeAd: AdNative?, val interstitialAd: AdInterstitial?, val cacheTime: Long)

/**
 * The ads held per cache position, from the start of a load until the ad is shown, closed or fails.
 */
object AdCacheUtils {
    private val caches = ConcurrentHashMap<AdConstants.AdCachePosition, AdCacheInfo>()

    fun createCacheInfo(adNative: AdNative, time: Long) = AdCacheInfo(adNative, null, time)

    fun createCacheInfo(adInterstitial: AdInterstitial, time: Long) = AdCacheInfo(null, adInterstitial, time)

    fun putCache(position: AdConstants.AdCachePosition, cache: AdCacheInfo) {
        caches[position] = cache
    }

    fun removeCache(position: AdConstants.AdCachePosition) {
        caches.remove(position)
    }

    /**
     * True for any entry, whatever state its bean is in; AdCacheManager.loadAd uses this to skip
     * positions that already hold one.
     */
    fun hasCache(position: AdConstants.AdCachePosition): Boolean = caches.containsKey(position)

    fun getCache(position: AdConstants.AdCachePosition): AdCacheInfo? = caches[position]
}
