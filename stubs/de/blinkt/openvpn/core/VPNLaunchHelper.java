// Stand-in for de.blinkt.openvpn.core.VPNLaunchHelper (ics-openvpn): starts the engine in-process (Robolectric runs no service by itself).
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    public static void startOpenVpn(VpnProfile startprofile, Context context) {
        // context is ignored here, whereas ics-openvpn starts OpenVPNService through it.
        OpenVPNThread.start(startprofile);
    }
}
