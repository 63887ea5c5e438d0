package io.github.taldafen.dsh_app.phone.shell;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The Shizuku user service of the Android shell: one call, a request Bundle in, a reply Bundle out. */
public interface IAndroidShell extends IInterface {
    String DESCRIPTOR = "io.github.taldafen.dsh_app.phone.shell.IAndroidShell";
    int TXN_CALL = 1;

    Bundle call(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IAndroidShell {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** A binder in this process gives back the local object; a remote one is wrapped in a Proxy. */
        public static IAndroidShell asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAndroidShell ? (IAndroidShell) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TXN_CALL) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            Bundle result = call(data.readBundle(Stub.class.getClassLoader()));
            if (reply != null) {
                reply.writeNoException();
                reply.writeBundle(result);
            }
            return true;
        }
    }

    final class Proxy implements IAndroidShell {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public Bundle call(Bundle request) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeBundle(request);
                remote.transact(TXN_CALL, data, reply, 0);
                reply.readException();
                Bundle result = reply.readBundle(Proxy.class.getClassLoader());
                return result == null ? new Bundle() : result;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
