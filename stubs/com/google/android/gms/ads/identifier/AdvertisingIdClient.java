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

    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("gms_ads_identifier", Context.MODE_PRIVATE);
        String id = prefs.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("adid", id).apply();
        }
        return new Info(id, prefs.getBoolean("limit_ad_tracking", false));
    }

    public static final class Info {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
