/*
 * Client-side binder proxy for a text recognizer service. recognizeText writes the session binder
 * and the options into a parcel and sends transaction code 1. It turns the binder in the reply
 * into a recognizer, using a same-process implementation found through queryLocalInterface and
 * otherwise wrapping the remote binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class TextRecognizerProxy extends BaseProxy implements TextRecognizerApi {

    public TextRecognizerProxy(IBinder iBinder, String str, int i2) {
        super(iBinder, str, i2);
    }

    @Override
    public final NativeTextRecognizer recognizeText(ISession iSession, TextOptions textOptions) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        BinderParcelUtils.writeBinder(obtainParcel, iSession);
        // The 1 marks the options as present ahead of the parcelable body, the usual AIDL layout
        // for a non-null parcelable argument.
        obtainParcel.writeInt(1);
        textOptions.writeToParcel(obtainParcel, 0);
        Parcel transact = transact(1, obtainParcel);
        NativeTextRecognizer create;
        IBinder readStrongBinder = transact.readStrongBinder();
        // A null binder in the reply yields a null recognizer.
        if (readStrongBinder == null) {
            create = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.vision.text.internal.client.INativeTextRecognizer");
            if (queryLocalInterface instanceof NativeTextRecognizer) {
                create = (NativeTextRecognizer) queryLocalInterface;
            } else {
                create = new NativeTextRecognizer(readStrongBinder, "com.google.android.gms.vision.text.internal.client.INativeTextRecognizer", 2);
            }
        }
        // The reply parcel is recycled only after the binder is read; the returned recognizer
        // holds the binder, not the parcel.
        transact.recycle();
        return create;
    }
}
