// Stand-in for de.blinkt.openvpn.core.VpnStatus (ics-openvpn): state and byte-count listeners, called on the main looper.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    private static final CopyOnWriteArrayList<StateListener> stateListener = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListener = new CopyOnWriteArrayList<>();

    private static String mLaststate = "NOPROCESS";
    private static String mLaststatemsg = "";
    private static int mLastStateresid = 0;
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long mLastIn = 0;
    private static long mLastOut = 0;

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    /** Runs on the main looper; a listener removed in the meantime is not called any more. */
    private static void post(List<?> list, Object listener, Runnable r) {
        // Listeners are called later on the main looper, whereas ics-openvpn calls them at once on
        // the reporting thread, so a test must idle the main looper to see updates.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (list.contains(listener)) r.run();
        });
    }

    /** A new listener is told the last state at once. */
    public static synchronized void addStateListener(StateListener sl) {
        if (!stateListener.contains(sl)) {
            stateListener.add(sl);
            String state = mLaststate, msg = mLaststatemsg;
            int resid = mLastStateresid;
            ConnectionStatus level = mLastLevel;
            post(stateListener, sl, () -> sl.updateState(state, msg, resid, level, null));
        }
    }

    public static void removeStateListener(StateListener sl) {
        stateListener.remove(sl);
    }

    /** A new listener is told the last totals at once. */
    public static synchronized void addByteCountListener(ByteCountListener bcl) {
        if (!byteCountListener.contains(bcl)) {
            byteCountListener.add(bcl);
            long in = mLastIn, out = mLastOut;
            post(byteCountListener, bcl, () -> bcl.updateByteCount(in, out, 0, 0));
        }
    }

    public static void removeByteCountListener(ByteCountListener bcl) {
        byteCountListener.remove(bcl);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        mLaststate = state;
        mLaststatemsg = msg;
        mLastStateresid = resid;
        mLastLevel = level;
        for (StateListener sl : stateListener) {
            post(stateListener, sl, () -> sl.updateState(state, msg, resid, level, null));
        }
    }

    public static void setConnectedVPNProfile(String uuid) {
        for (StateListener sl : stateListener) {
            post(stateListener, sl, () -> sl.setConnectedVPN(uuid));
        }
    }

    /** Totals since the engine started; listeners get them with the difference to the last report. */
    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - mLastIn;
        long diffOut = out - mLastOut;
        mLastIn = in;
        mLastOut = out;
        for (ByteCountListener bcl : byteCountListener) {
            post(byteCountListener, bcl, () -> bcl.updateByteCount(in, out, diffIn, diffOut));
        }
    }

    /** A new engine counts from zero. */
    static synchronized void resetByteCount() {
        mLastIn = 0;
        mLastOut = 0;
    }
}
