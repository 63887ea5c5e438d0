/*
 * Converts a Bundle to and from raw bytes through a pooled Parcel, which is recycled in finally on
 * every path.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.os.Bundle;
import android.os.Parcel;

public final class Bundles {
    public static final Bundles INSTANCE = new Bundles();

    public static final byte[] marshal(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static final Bundle unmarshal(byte[] data) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data, so it is rewound before
            // reading; a null read yields an empty Bundle.
            parcel.setDataPosition(0);
            Bundle readBundle = parcel.readBundle(Bundles.class.getClassLoader());
            return readBundle == null ? new Bundle() : readBundle;
        } finally {
            parcel.recycle();
        }
    }

    private Bundles() {
    }
}
