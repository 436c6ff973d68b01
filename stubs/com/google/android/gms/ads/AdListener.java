// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): callbacks of a loaded ad, all empty by default.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdLoaded and onAdOpened callbacks.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

}
