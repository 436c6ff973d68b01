// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK); the ads come from internal.TestAdServer (blank test ads, or no fill when a test sets System property gms.ads.nofill=true).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /** Nothing to set up: TestAdServer answers loads with or without it, as the SDK initialises itself on first load. */
    public static void initialize(Context context) {
    }
}
