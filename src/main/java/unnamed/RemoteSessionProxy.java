/*
 * Client-side binder proxy with two calls that send the same argument layout and differ only in
 * transaction code, 2 for openSession and 3 for closeSession. Each reply carries a binder, which
 * is wrapped through ISession.fromBinder before the reply parcel is recycled.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteSessionProxy extends BaseProxy {
    public final RequestParcel openSession(ISession payload, String name, int flags, ISession options) throws RemoteException {
        Parcel obtained = obtainRequest();

        // The write order must match the order the receiving side reads in: interface, name,
        // flags, then interface.
        ParcelUtils.writeInterface(obtained, payload);

        obtained.writeString(name);
        obtained.writeInt(flags);

        ParcelUtils.writeInterface(obtained, options);

        Parcel response = transact(2, obtained);

        RequestParcel requestParcel = ISession.fromBinder(response.readStrongBinder());

        // The binder is read before recycling because a parcel must not be used after recycle.
        response.recycle();
        return requestParcel;
    }

    public final RequestParcel closeSession(ISession payload, String name, int flags, ISession options) throws RemoteException {
        Parcel obtained = obtainRequest();

        ParcelUtils.writeInterface(obtained, payload);

        obtained.writeString(name);
        obtained.writeInt(flags);

        ParcelUtils.writeInterface(obtained, options);

        Parcel response = transact(3, obtained);

        RequestParcel requestParcel = ISession.fromBinder(response.readStrongBinder());

        response.recycle();
        return requestParcel;
    }

    public RemoteSessionProxy(IBinder binder, String interfaceName, int size) {
        super(binder, interfaceName, size);
    }
}
