// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK): a blank test ad from AdLoader.
// Its impression (recordImpression, or NativeAdView.setNativeAd) fires AdListener.onAdImpression and one paid event;
// performClick (a test may call it; NativeAdView's asset views call it when clicked) fires onAdClicked, then onAdClosed (the user is back).
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.internal.TestAdServer;

public class NativeAd {
    /** eCPM of a native impression in micros, before TestAdServer scales it by unit id. */
    private static final long ECPM_MICROS = 2_000_000;

    private final String adUnitId;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * These three getters return the same fixed text for every ad, whereas the real SDK returns
     * the served ad's own assets.
     */
    public String getHeadline() {
        return TestAdServer.HEADLINE;
    }

    public String getBody() {
        return TestAdServer.BODY;
    }

    public String getCallToAction() {
        return TestAdServer.CALL_TO_ACTION;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /** Counts once per ad; false when already recorded or destroyed. */
    public boolean recordImpression(Bundle impressionData) {
        if (destroyed || impressionRecorded) return false;
        impressionRecorded = true;
        TestAdServer.post(() -> {
            if (adListener != null) adListener.onAdImpression();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(TestAdServer.impressionValue(adUnitId, ECPM_MICROS));
            }
        });
        return true;
    }

    /** A click opens the advertiser's page; the user's return closes it. */
    public void performClick(Bundle clickData) {
        if (destroyed || adListener == null) return;
        TestAdServer.post(adListener::onAdClicked);
        TestAdServer.post(adListener::onAdClosed);
    }

    public void destroy() {
        destroyed = true;
        onPaidEventListener = null;
    }
}
