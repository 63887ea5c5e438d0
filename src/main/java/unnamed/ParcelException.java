/*
 * Unchecked exception for parcel errors, with constructors for plain messages, causes and parcel
 * state.
 */
package unnamed;

import android.os.Parcel;

public class ParcelException extends RuntimeException {
    public ParcelException(final String message, final Parcel parcel) {
        // Example: "bad header" with a parcel at position 8 of 32 bytes gives "bad header Parcel:
        // pos=8 size=32".
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }

    public ParcelException() {
    }

    public ParcelException(final String message) {
        super(message.toString());
    }

    public ParcelException(final int code) {
    }

    public ParcelException(final String message, final int code) {
        super(message);
    }

    public ParcelException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ParcelException(final Throwable cause) {
        super(cause);
    }
}
