// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK): loadAd hands a blank test NativeAd, or the
// no-fill error when System property gms.ads.nofill=true, to the listeners on the main looper (see internal.TestAdServer).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.TestAdServer;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        onNativeAdLoadedListener = builder.onNativeAdLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        TestAdServer.post(() -> {
            LoadAdError error = TestAdServer.loadError();
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
            } else if (onNativeAdLoadedListener != null) {
                onNativeAdLoadedListener.onNativeAdLoaded(new NativeAd(adUnitId, adListener));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            // The context is ignored; the SDK loads through it.
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            onNativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // Options are ignored; the SDK applies them to the native ads it loads.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
