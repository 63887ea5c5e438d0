/*
 * Writes a callback's binder into a Parcel, and writes a null strong binder when the callback is
 * null so the reading side gets no binder instead of failing on asBinder.
 */
package unnamed;

import android.os.Parcel;

public abstract class BinderParcelUtils {

    public static void writeBinder(Parcel parcel, FlagReceiver remoteCallable) {
        if (remoteCallable == null) {

            parcel.writeStrongBinder(null);
            return;
        }

        parcel.writeStrongBinder(remoteCallable.asBinder());
    }

    static {
        BinderParcelUtils.class.getClassLoader();
    }
}
