/*
 * Base class for a binder client. obtainRequest gives a parcel with the interface token already
 * written, the caller writes its arguments, and transact sends the parcel and returns the reply
 * positioned after its exception header. transact always recycles the request, and on failure the
 * reply too, so callers recycle only a reply they got back.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: requests start with the interface descriptor, and a remote
 * failure is rethrown as an unchecked exception.
 */
public class RemoteProxyBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public RemoteProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A request parcel that already holds the interface token. */
    public final Parcel obtainRequest() {
        Parcel data = Parcel.obtain();
        // The service side checks this token before it reads any arguments, so the token must come
        // first in the parcel.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the request with the transaction code and returns the reply; the request is recycled. */
    public final Parcel transact(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a two-way call that waits for the reply.
            remote.transact(code, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, and moves past that header
            // so the caller reads results next.
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            // rethrowAsRuntimeException turns the remote failure into an unchecked exception, so
            // callers need no throws clause.
            throw e.rethrowAsRuntimeException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
