/*
 * Runs a call on a listener held in an AtomicReference and does nothing when the reference is
 * empty.
 */
package unnamed;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegateInvoker {
    public static void callIfPresent(AtomicReference listener, ListenerCall invoker) {
        // Reading the reference once keeps the listener from changing between the null check and
        // the call.
        Object listenerImpl = listener.get();
        if (listenerImpl == null) {
            return;
        }

        try {
            // Keeps the RemoteException handler below valid for the compiler.
            if (false) {
                throw (RemoteException) null;
            }
            // RemoteException is logged as an error and NullPointerException as a warning, so
            // neither reaches the caller; other exceptions still propagate.
            invoker.accept(listenerImpl);
        } catch (RemoteException e) {
            AdLog.logError("#007 Could not call remote method.", e);
        } catch (NullPointerException e) {
            AdLog
                    .logWarning(
                            "NullPointerException occurs when invoking a method from a delegating listener.", e);
        }
    }
}
