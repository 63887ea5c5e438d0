/*
 * Sends a FeatureSetParcel to a bound service client in a raw Binder transaction, passing a
 * ResultCallback that wraps the result holder as a binder. Kind 0 uses transaction code 1. Any
 * other kind uses code 2 and writes one more, null, binder after the argument. accept needs client
 * to be a ServiceClient and result a ResultHolder, or the casts throw ClassCastException.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Sends the request argument to the bound service; {@code kind} selects the transaction.
 */
public final class ParcelRequestCallback implements PairCallback {
    public final int kind;

    public final FeatureSetParcel argument;

    public ParcelRequestCallback(RequestOwner owner, FeatureSetParcel argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void accept(Object client, Object result) {
        int kind = this.kind;
        FeatureSetParcel argument = this.argument;
        // Both casts run before the switch, so a wrong client or result type fails before any
        // parcel is obtained.
        BaseGmsClient gmsClient = (ServiceClient) client;
        ResultHolder holder = (ResultHolder) result;
        switch (kind) {
            case 0: {
                ResultCallback callback = new ResultCallback(holder, 0);
                BaseProxy proxy = (BinderSession) gmsClient.getService();
                Parcel parcel = Parcel.obtain();
                // The interface token must come first so the receiving side can check the
                // descriptor before reading the callback and argument in this order.
                parcel.writeInterfaceToken(proxy.descriptor);
                int version = ParcelHelper.version;
                parcel.writeStrongBinder(callback);
                ParcelHelper.writeParcelable(parcel, argument);
                proxy.transact(1, parcel);
                return;
            }
            default: {
                // The callback is built with 1 here and with 0 for kind 0, so its number always
                // follows the chosen transaction.
                ResultCallback callback = new ResultCallback(holder, 1);
                BaseProxy proxy = (BinderSession) gmsClient.getService();
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(proxy.descriptor);
                int version = ParcelHelper.version;
                parcel.writeStrongBinder(callback);
                ParcelHelper.writeParcelable(parcel, argument);
                // Transaction 2 carries one binder slot more than transaction 1, written here as
                // null.
                parcel.writeStrongBinder(null);
                proxy.transact(2, parcel);
                return;
            }
        }
    }
}
