/*
 * Client side of a binder interface: a caller takes a parcel from newRequestParcel, already headed
 * with the interface token, writes its arguments, then passes it to transactOneway or transact,
 * which send it to the remote binder and recycle it afterwards.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy that sends parcels to a remote binder.
 *
 */
public class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(final IBinder remote, final String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Parcel newRequestParcel() {
        Parcel instance = Parcel.obtain();
        instance.writeInterfaceToken(descriptor);
        return instance;
    }

    /**
     * Sends a one-way call with the given code.
     */
    public final void transactOneway(final int transactionCode, final Parcel data) {
        try {
            // One-way calls get no reply, so none is allocated.
            remote.transact(transactionCode, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // Rethrown unchecked, since this method declares no exceptions.
            throw sneakyThrow(e);
        } finally {
            data.recycle();
        }
    }

    public final void transact(final int transactionCode, final Parcel data)
            throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(transactionCode, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            // The data parcel is recycled here too, so callers must not use it after the call.
            data.recycle();
            reply.recycle();
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
