// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (Google Mobile Ads SDK): the view that shows a NativeAd;
// setNativeAd records the impression and makes the registered asset views click the ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    /**
     * The impression is recorded here at once, even when the view is off screen, while the real
     * view counts it only once the ad is shown on screen.
     */
    public void setNativeAd(NativeAd ad) {
        for (View v : new View[]{headlineView, bodyView, callToActionView}) {
            if (v != null) v.setOnClickListener(ad == null ? null : clicked -> ad.performClick(null));
        }
        if (ad != null) ad.recordImpression(null);
    }
}
