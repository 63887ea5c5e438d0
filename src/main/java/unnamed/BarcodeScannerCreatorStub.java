/*
 * Receiving side of the ML Kit barcode-scanner creator Binder interface: asInterface turns a raw
 * IBinder into a BarcodeScannerCreator, and dispatchTransaction unpacks an incoming call and
 * forwards it to the subclass's newBarcodeScanner.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class BarcodeScannerCreatorStub extends BaseBinder implements BarcodeScannerCreator {
    public BarcodeScannerCreatorStub(String str) {
        super(str);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Only transaction code 1 is handled; returning false reports any other code as not
        // processed here.
        if (i != 1) {
            return false;
        }
        // Arguments are read in the order the sending side writes them, session binder first and
        // options second, and enforceNoData runs only after both.
        RequestParcel requestParcel2 = ISession.asInterface(parcel.readStrongBinder());
        ScannerOptionsParcel options = (ScannerOptionsParcel) ParcelUtil.readParcelable(parcel, ScannerOptionsParcel.CREATOR);
        ParcelUtil.enforceNoData(parcel);
        IInterface newBarcodeScanner = newBarcodeScanner(requestParcel2, options);
        parcel2.writeNoException();
        // A null scanner is sent back as a null binder, so the caller still gets a complete reply
        // after the no-exception header.
        if (newBarcodeScanner == null) {
            parcel2.writeStrongBinder((IBinder) null);
        } else {
            parcel2.writeStrongBinder(newBarcodeScanner.asBinder());
        }
        return true;
    }

    public static BarcodeScannerCreator asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder from this same process yields the local object directly; otherwise calls go
        // through a proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.mlkit.vision.barcode.aidls.IBarcodeScannerCreator");
        if (queryLocalInterface instanceof BarcodeScannerCreator) {
            return (BarcodeScannerCreator) queryLocalInterface;
        }
        return new BarcodeScannerCreatorProxy(iBinder);
    }
}
