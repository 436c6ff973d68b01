/*
 * Process-wide singleton whose init forwards to MobileAds.initialize; the private constructor
 * keeps INSTANCE the only object.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Process-wide entry to the Mobile Ads SDK.
 */
public final class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** Initialises the Mobile Ads SDK with the context. */
    public void init(Context context) {
        MobileAds.initialize(context);
    }
}
