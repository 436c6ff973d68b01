package unnamed

import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * The loaded Mobile Ads interstitial held by an AdInterstitial bean.
 */
class AdMobInterstitialAd(val interstitialAd: InterstitialAd)
