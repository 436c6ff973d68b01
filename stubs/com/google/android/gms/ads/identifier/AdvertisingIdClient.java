// Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient (play-services-ads-identifier): this device's
// advertising id, made once and kept in the "gms_ads_identifier" preferences, as Google Play services keeps it per device.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /**
     * No main-thread check, where the library throws IllegalStateException.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("gms_ads_identifier", Context.MODE_PRIVATE);
        String id = prefs.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("adid", id).apply();
        }
        return new Info(id);
    }

    /**
     * Lacks the library's isLimitAdTrackingEnabled.
     */
    public static final class Info {
        private final String advertisingId;

        public Info(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }
}
