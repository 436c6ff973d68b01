/*
 * Builds a fixed ad layout in code and fills it from a native ad. The init block stacks a
 * headline, a body and a button vertically inside the NativeAdView and registers them as its asset
 * views. setNativeAd then copies the ad's texts into those same views and hands the ad to the
 * NativeAdView.
 */
package com.admob.adlib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Shows a native ad's headline, body and call to action inside a NativeAdView, which records the
 * ad's impression and clicks.
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val nativeAdView = NativeAdView(context)
    private val headlineView = TextView(context)
    private val bodyView = TextView(context)
    private val callToActionView = Button(context)

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(headlineView)
        content.addView(bodyView)
        content.addView(callToActionView)
        nativeAdView.addView(content)
        // These assignments must point at the same views added to content above, because the ad
        // view maps each asset to the view registered here.
        nativeAdView.headlineView = headlineView
        nativeAdView.bodyView = bodyView
        nativeAdView.callToActionView = callToActionView
        addView(nativeAdView)
    }

    fun setNativeAd(nativeAd: NativeAd) {
        headlineView.text = nativeAd.headline
        bodyView.text = nativeAd.body
        callToActionView.text = nativeAd.callToAction
        // The texts are set before the ad is attached, so the asset views already hold its content
        // when the NativeAdView takes the ad.
        nativeAdView.setNativeAd(nativeAd)
    }
}
