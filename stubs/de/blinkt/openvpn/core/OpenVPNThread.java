// Stand-in for de.blinkt.openvpn.core.OpenVPNThread (ics-openvpn): the engine, run in-process; it carries bytes over TCP to the profile's remote (which echoes them) and reports states and byte counts.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;

class OpenVPNThread implements Runnable {
    private static OpenVPNThread current;

    private final VpnProfile mProfile;
    private final Random random = new Random();
    private Thread thread;
    private volatile Socket socket;
    private volatile boolean stopped;
    private volatile boolean replaced;
    private long in;
    private long out;

    private OpenVPNThread(VpnProfile profile) {
        mProfile = profile;
    }

    /** Starts the profile on a background thread; a running engine is replaced without a NOPROCESS report. */
    static synchronized void start(VpnProfile profile) {
        if (current != null) current.stop(true);
        current = new OpenVPNThread(profile);
        current.thread = new Thread(current, "OpenVPNProcessThread");
        current.thread.setDaemon(true);
        current.thread.start();
    }

    /** Closes the running connection; the engine then reports NOPROCESS. False when none was running. */
    static synchronized boolean stopCurrent() {
        if (current == null) return false;
        current.stop(false);
        current = null;
        return true;
    }

    private void stop(boolean replace) {
        replaced = replace;
        stopped = true;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        thread.interrupt();
    }

    @Override
    public void run() {
        VpnStatus.resetByteCount();
        VpnStatus.setConnectedVPNProfile(mProfile.getUUIDString());
        VpnStatus.updateStateString("CONNECTING", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        boolean connected = false;
        try {
            while (!stopped) {
                // TCP is always used, whatever mUseUdp says, and no tunnel or handshake is set up,
                // whereas OpenVPN runs the profile's protocol.
                try (Socket s = new Socket()) {
                    socket = s;
                    if (stopped) break;
                    s.connect(new InetSocketAddress(mProfile.mServerName, Integer.parseInt(mProfile.mServerPort)), 10000);
                    s.setSoTimeout(10000);
                    VpnStatus.updateStateString("WAIT", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                    exchange(s);
                    VpnStatus.updateStateString("AUTH", "", 0, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
                    exchange(s);
                    connected = true;
                    VpnStatus.updateStateString("CONNECTED", "SUCCESS," + mProfile.mServerName, 0, ConnectionStatus.LEVEL_CONNECTED);
                    VpnStatus.updateByteCount(in, out);
                    while (!stopped) {
                        Thread.sleep(1000);
                        exchange(s);
                        VpnStatus.updateByteCount(in, out);
                    }
                } catch (IOException | RuntimeException e) {
                    // A connection that never came up ends the engine; a lost one is tried once more.
                    if (stopped || !connected) break;
                    connected = false;
                    VpnStatus.updateStateString("RECONNECTING", String.valueOf(e.getMessage()), 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                    Thread.sleep(1000);
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            synchronized (OpenVPNThread.class) {
                if (current == this) current = null;
            }
            if (!replaced) VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
    }

    /** Sends one block of random bytes and reads its echo back, counting both directions. */
    private void exchange(Socket s) throws IOException {
        byte[] block = new byte[512 + random.nextInt(3585)];
        random.nextBytes(block);
        OutputStream os = s.getOutputStream();
        os.write(block);
        os.flush();
        out += block.length;
        InputStream is = s.getInputStream();
        int got = 0;
        while (got < block.length) {
            int n = is.read(block, got, block.length - got);
            if (n < 0) throw new EOFException("remote closed");
            got += n;
            in += n;
        }
    }
}
