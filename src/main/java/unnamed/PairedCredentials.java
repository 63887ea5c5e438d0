/*
 * Parcelable record of five strings and two ParcelableSettings2 values; writeToParcel writes each
 * value under a numbered field id inside a header framed by beginHeader and finishHeader, and
 * CREATOR rebuilds the object on the receiving side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairedCredentials extends AbstractParcelable {
    public static final Parcelable.Creator<PairedCredentials> CREATOR = new ParcelableCreator(8);
    public final String key;
    public final String label;
    public final String hint;
    public final String detail;
    public final String footer;
    public final ParcelableSettings2 primary;
    public final ParcelableSettings2 secondary;

    public PairedCredentials(String key, String label, String hint, String detail, String footer,
            ParcelableSettings2 primary, ParcelableSettings2 secondary) {
        this.key = key;
        this.label = label;
        this.hint = hint;
        this.detail = detail;
        this.footer = footer;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must reach finishHeader after every field has been written,
        // so any new field goes between these two calls.
        int start = ParcelWriter.beginHeader(20293, parcel);
        // Field ids 1 to 7 have to match what the creator reads; renumbering one breaks that
        // pairing.
        ParcelWriter.writeString(parcel, 1, this.key);
        ParcelWriter.writeString(parcel, 2, this.label);
        ParcelWriter.writeString(parcel, 3, this.hint);
        ParcelWriter.writeString(parcel, 4, this.detail);
        ParcelWriter.writeString(parcel, 5, this.footer);
        // The flags received here are passed on to both nested parcelables.
        ParcelWriter.writeParcelable(parcel, 6, this.primary, i);
        ParcelWriter.writeParcelable(parcel, 7, this.secondary, i);
        ParcelWriter.finishHeader(start, parcel);
    }
}
