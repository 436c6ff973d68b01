// Stand-in for de.blinkt.openvpn.api.AppRestrictions (ics-openvpn): no managed-configuration profiles are imported here.
package de.blinkt.openvpn.api;

import android.content.Context;

public class AppRestrictions {
    private static AppRestrictions mInstance;

    private AppRestrictions(Context c) {
    }

    public static synchronized AppRestrictions getInstance(Context c) {
        if (mInstance == null) mInstance = new AppRestrictions(c);
        return mInstance;
    }

    public void checkRestrictions(Context c) {
    }
}
