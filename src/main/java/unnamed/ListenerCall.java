/*
 * One action applied to a listener object. RemoteException lets the call reach a listener across a
 * binder.
 */
package unnamed;

import android.os.RemoteException;

/**
 * One call on a listener, which may be a remote one.
 */
public interface ListenerCall {
    void accept(Object listener) throws RemoteException;
}
