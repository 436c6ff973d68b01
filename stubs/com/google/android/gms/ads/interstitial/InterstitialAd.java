// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK): load hands a blank test ad,
// or the no-fill error when System property gms.ads.nofill=true, to the callback on the main looper (see internal.TestAdServer).
// show fires onAdShowedFullScreenContent, onAdImpression and one paid event, then the dismissal
// (onAdDismissedFullScreenContent), all posted to the main looper; a second show fails to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.internal.TestAdServer;

public class InterstitialAd {
    /** eCPM of an interstitial impression in micros, before TestAdServer scales it by unit id. */
    private static final long ECPM_MICROS = 6_000_000;

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * context and adRequest are ignored here, and every unit id loads the same blank ad, whereas
     * the real SDK sends the request for that unit.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        TestAdServer.post(() -> {
            LoadAdError error = TestAdServer.loadError();
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            TestAdServer.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(FullScreenContentCallback.ERROR_CODE_AD_REUSED, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
            });
            return;
        }
        shown = true;
        TestAdServer.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdImpression();
            }
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(TestAdServer.impressionValue(adUnitId, ECPM_MICROS));
        });
        // The dismissal is posted right after the showing callbacks, with no user action, while
        // the real SDK sends it only when the user closes the ad.
        TestAdServer.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
