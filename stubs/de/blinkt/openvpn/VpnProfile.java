// Stand-in for de.blinkt.openvpn.VpnProfile (ics-openvpn): a profile built by ConfigParser, held in memory.
package de.blinkt.openvpn;

import java.util.UUID;

public class VpnProfile {
    public String mName;
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    private final UUID mUuid = UUID.randomUUID();

    public VpnProfile(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }
}
