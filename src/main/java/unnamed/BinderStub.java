/*
 * Base for Binder objects that register themselves as their own local interface and route incoming
 * transactions by the variant fixed at construction. Variant 0 sends calls to dispatchFirst,
 * variant 1 sends them to dispatchSecond, and any other variant leaves the transaction to Binder's
 * default handling. For codes up to 0xFFFFFF, the caller's interface token is checked against the
 * descriptor before dispatch.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    public final int variant;

    public BinderStub(String descriptor, int variant) {
        this.variant = variant;
        // Both branches attach in the same way, so every variant registers this object under the
        // descriptor, which lets queryLocalInterface return it in-process.
        switch (variant) {
            case 1:
                this.attachInterface(this, descriptor);
                break;
            default:
                this.attachInterface(this, descriptor);
                break;
        }
    }

    public abstract boolean dispatchFirst(int code, Parcel data, Parcel reply);

    /**
     * Default for subclasses that do not handle variant 1 calls; returning false reports the code
     * as unhandled.
     */
    public boolean dispatchSecond(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override
    public IBinder asBinder() {
        int variant = this.variant;
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int variant = this.variant;
        switch (variant) {
            case 0:
                // Codes above 0xFFFFFF are system transactions handled by Binder itself.
                if (code > 0xFFFFFF) {
                    // A system code that Binder does not handle still falls through to
                    // dispatchFirst, with no interface check.
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    // enforceInterface throws SecurityException on a token mismatch, so the
                    // dispatch below only sees parcels written for this descriptor.
                    data.enforceInterface(this.getInterfaceDescriptor());
                }
                return dispatchFirst(code, data, reply);
            case 1:
                if (code > 0xFFFFFF) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                }
                return dispatchSecond(code, data, reply);
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
