package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder base that checks the interface token before dispatching calls.
 *
 */
public class BinderStub extends Binder implements IInterface {

    /**
     * @param interfaceDescriptor descriptor attached to this binder
     */
    public BinderStub(final String interfaceDescriptor) {
        this.attachInterface(this, interfaceDescriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system codes such as ping or dump. The base Binder
        // tries them first, and only unhandled ones reach handleTransaction without a token check.
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Application codes must carry this binder's interface token. enforceInterface throws
            // SecurityException when the token does not match.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply, flags);
    }

    /**
     * Implementation specific transaction codes; subclasses override this.
     *
     * @param code transaction code
     * @param data input content
     * @param reply result
     * @param flags transaction flags
     * @return whether the call was handled
     */
    public boolean handleTransaction(
            final int code, final Parcel data, final Parcel reply, final int flags) {
        throw null;
    }
}
