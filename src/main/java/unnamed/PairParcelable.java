/*
 * Parcelable holding two strings. writeToParcel writes them as fields 1 and 2 inside an object
 * header, and CREATOR comes from ParcelableCreator with id 18.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairParcelable extends AbstractParcelable {
    public final String first;
    public final String second;
    public static final Parcelable.Creator<PairParcelable> CREATOR = new ParcelableCreator(18);

    public PairParcelable(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here goes to finishHeader, so both field writes must stay between
        // the two calls.
        int beginObjectHeader = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.first);
        ParcelWriter.writeString(parcel, 2, this.second);
        ParcelWriter.finishHeader(beginObjectHeader, parcel);
    }
}
