/*
 * Parcelable with no fields: writing emits only an opened and closed header, and CREATOR comes
 * from a ParcelableCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableWrapper extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableWrapper> CREATOR =
            new ParcelableCreator(28);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes an object header without any fields.
        int headerPosition = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.endHeader(headerPosition, parcel);
    }
}
