/*
 * Binder interface that turns a request and scanner options into a remote service.
 */
package unnamed;

import android.os.IInterface;

public interface BarcodeScannerCreator extends IInterface {
    IRemoteTaskService newBarcodeScanner(RequestParcel requestParcel, ScannerOptionsParcel options);
}
