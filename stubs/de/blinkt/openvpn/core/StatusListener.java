// Stand-in for de.blinkt.openvpn.core.StatusListener (ics-openvpn): the engine runs in-process and reports to VpnStatus directly, so there is no remote status service to attach to.
package de.blinkt.openvpn.core;

import android.content.Context;

public class StatusListener {
    public void init(Context c) {
    }
}
