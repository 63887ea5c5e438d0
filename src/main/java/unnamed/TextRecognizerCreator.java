/*
 * Binder interface with two factories for RemoteTextRecognizer, one of them taking extra u64
 * options; only the first declares RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface TextRecognizerCreator extends IInterface {
    RemoteTextRecognizer newTextRecognizer(RequestParcel wrapper) throws RemoteException;

    RemoteTextRecognizer newTextRecognizerWithOptions(RequestParcel wrapper, u64 options);
}
