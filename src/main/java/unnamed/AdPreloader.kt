/*
 * Starts the ad layer at launch and lets screens fill cache positions ahead of showing. The
 * one-argument preload initializes the SDK and then runs the config fetch on an IO coroutine, so
 * it returns before the fetch ends. The four-argument preload only forwards to AdCacheManager.
 */
package unnamed

import android.content.Context
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts the ad layer and loads ads ahead of their show.
 */
class AdPreloader {
    /**
     * At start: initializes Mobile Ads and fetches the slot config; its FINISH makes the
     * registered activities load their interstitial and native.
     */
    fun preload(context: Context) {
        // The coroutine outlives this call, so it keeps the application context rather than the
        // context passed in.
        val appContext = context.applicationContext
        MobileAds.initialize(appContext)
        CoroutineScope(Dispatchers.IO).launch {
            AdInitializer.getInstance().initAd(appContext)
        }
    }

    /** Loads an ad of the type into the cache position. */
    fun preload(
        context: Context,
        position: AdConstants.AdPosition,
        cachePosition: AdConstants.AdCachePosition,
        type: AdConstants.AdType
    ) {
        AdCacheManager.getInstance().loadAd(context, position, cachePosition, type)
    }

    companion object {
        private val instance = AdPreloader()

        @JvmStatic
        fun getInstance(): AdPreloader = instance
    }
}
