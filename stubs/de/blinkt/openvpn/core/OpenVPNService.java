// Stand-in for de.blinkt.openvpn.core.OpenVPNService (ics-openvpn): bound with START_SERVICE it hands out the IOpenVPNServiceInternal binder that stops the in-process engine.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private final IBinder mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNThread.stopCurrent();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) return mBinder;
        return super.onBind(intent);
    }
}
