// Stand-in part of the Google Mobile Ads SDK (no such SDK class): answers ad loads here instead of the ad network.
// Every load gets a blank test ad; a test asks for a no-fill error (LoadAdError code 3, "No fill") on every load
// with System.setProperty("gms.ads.nofill", "true") and clears it with System.clearProperty("gms.ads.nofill").
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;

public final class TestAdServer {
    public static final String HEADLINE = "Test Ad";
    public static final String BODY = "This is a test ad.";
    public static final String CALL_TO_ACTION = "Open";

    private TestAdServer() {
    }

    /** Null when an ad is served, else the no-fill error. */
    public static LoadAdError loadError() {
        if (Boolean.getBoolean("gms.ads.nofill")) {
            return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill", "com.google.android.gms.ads");
        }
        return null;
    }

    /** Ad callbacks arrive on the main thread, after the current call returns. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Estimated revenue of one impression: the format's eCPM (micros per 1000 impressions) scaled by the unit id to 50..149 percent. */
    public static AdValue impressionValue(String adUnitId, long ecpmMicros) {
        long scale = 50 + Math.floorMod(adUnitId == null ? 0 : adUnitId.hashCode(), 100);
        return new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", ecpmMicros / 1000 * scale / 100);
    }
}
