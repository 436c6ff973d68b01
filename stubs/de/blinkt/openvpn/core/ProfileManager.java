// Stand-in for de.blinkt.openvpn.core.ProfileManager (ics-openvpn): profiles kept in memory; marking the connected profile disconnected stops the in-process engine.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileManager {
    private static ProfileManager instance;

    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    private ProfileManager() {
    }

    public static synchronized ProfileManager getInstance(Context context) {
        // The list starts empty on each run, whereas ics-openvpn loads the saved profiles from app
        // storage when the instance is created.
        if (instance == null) instance = new ProfileManager();
        return instance;
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public synchronized VpnProfile getProfileByName(String name) {
        for (VpnProfile vpnp : profiles.values()) {
            if (vpnp.getName().equals(name)) return vpnp;
        }
        return null;
    }

    public synchronized void removeProfile(Context context, VpnProfile profile) {
        profiles.remove(profile.getUUIDString());
    }

    /** Saved profiles live in memory here, so saving keeps the profile in the list. */
    public static void saveProfile(Context context, VpnProfile profile) {
        getInstance(context).addProfile(profile);
    }

    /** No profile counts as connected any more: the running engine is stopped. */
    public static void setConntectedVpnProfileDisconnected(Context c) {
        OpenVPNThread.stopCurrent();
    }
}
