/*
 * Defines a Binder interface with one synchronous call, execute, that sends a Bundle and receives
 * a Bundle. asInterface returns the local Stub in the same process or wraps a remote binder in a
 * Proxy. Proxy writes the interface token and the request under transaction code 1.
 * Stub.onTransact checks the token, reads the request and passes the result of execute to a reply
 * callback. Both sides treat a null Bundle as an empty one.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.LambdaDispatcher;

public interface IPrivilegedDisplay extends IInterface {
    public static final Companion COMPANION = Companion.INSTANCE;
    public static final String DESCRIPTOR = "io.github.taldafen.dsh_app.phone.background.IPrivilegedDisplay";
    public static final int TXN_EXECUTE = 1;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final String DESCRIPTOR = "io.github.taldafen.dsh_app.phone.background.IPrivilegedDisplay";
        public static final int TXN_EXECUTE = 1;

        private Companion() {
        }
    }

    public static abstract class Stub extends Binder implements IPrivilegedDisplay {
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }

            public final IPrivilegedDisplay asInterface(IBinder obj) {
                if (obj == null) {
                    return null;
                }
                // queryLocalInterface finds the object that the Stub constructor attached, so a
                // same-process call skips parceling; any other binder is wrapped in a Proxy.
                IInterface iInterfaceQueryLocalInterface = obj.queryLocalInterface(IPrivilegedDisplay.DESCRIPTOR);
                return iInterfaceQueryLocalInterface instanceof IPrivilegedDisplay ? (IPrivilegedDisplay) iInterfaceQueryLocalInterface : new Proxy(obj);
            }
        }

        public static final class Proxy implements IPrivilegedDisplay {
            private final IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // io.github.taldafen.dsh_app.phone.background.IPrivilegedDisplay
            public Bundle execute(Bundle request) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(IPrivilegedDisplay.DESCRIPTOR);
                    parcelObtain.writeBundle(request);
                    // Code 1 must match the check in onTransact. Flags 0 make the call block until
                    // the reply parcel is filled.
                    this.remote.transact(1, parcelObtain, parcelObtain2, 0);
                    // readException rethrows an exception the other side wrote in place of a
                    // result, before any Bundle is read.
                    parcelObtain2.readException();
                    // The class loader lets the Bundle resolve custom Parcelable classes when its
                    // values are unparceled.
                    Bundle bundleReadBundle = parcelObtain2.readBundle(Proxy.class.getClassLoader());
                    return bundleReadBundle == null ? new Bundle() : bundleReadBundle;
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, IPrivilegedDisplay.DESCRIPTOR);
        }

        public static IPrivilegedDisplay asInterface(IBinder obj) {
            return Companion.asInterface(obj);
        }

        public static Unit invokeWriteReply(Parcel parcel, Bundle bundle) {
            return writeReply(parcel, bundle);
        }

        // Writes a successful transaction result into the reply parcel
        private static final Unit writeReply(Parcel parcel, Bundle bundle) {
            // The reply parcel is null for one-way transactions, so nothing is written then.
            // Otherwise the no-exception marker must come before the Bundle so that Proxy's
            // readException passes.
            if (parcel != null) {
                parcel.writeNoException();
            }
            if (parcel != null) {
                parcel.writeBundle(bundle);
            }
            return Unit.INSTANCE;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Hands the result of execute to reply instead of returning it, so the callback that
         * onTransact supplies decides how the result reaches the reply parcel.
         */
        public void executeReply(Bundle request, Function1<Bundle, Unit> reply) throws RemoteException {
            reply.invoke(execute(request));
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // enforceInterface checks that the caller wrote the same descriptor token,
                // matching Proxy's writeInterfaceToken.
                data.enforceInterface(IPrivilegedDisplay.DESCRIPTOR);
                Bundle bundleReadBundle = data.readBundle(getClass().getClassLoader());
                if (bundleReadBundle == null) {
                    bundleReadBundle = new Bundle();
                }
                executeReply(bundleReadBundle, new LambdaDispatcher(15, reply));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    Bundle execute(Bundle bundle) throws RemoteException;
}
