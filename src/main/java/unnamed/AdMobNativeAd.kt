/*
 * Wraps a loaded native ad so callers can attach a paid-event listener through this class.
 */
package unnamed

import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The loaded Mobile Ads native ad held by an AdNative bean.
 */
class AdMobNativeAd(val nativeAd: NativeAd) {
    fun setOnPaidEventListener(listener: OnPaidEventListener) {
        nativeAd.setOnPaidEventListener(listener)
    }
}
