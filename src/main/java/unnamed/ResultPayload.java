/*
 * Parcelable result bundle of a header, title, subtitle, three typed arrays and a string array,
 * written field by field into an Android Parcel. Reading back goes through the shared
 * ParcelableCreator assigned to CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultPayload extends AbstractParcelable {
    public static final Parcelable.Creator<ResultPayload> CREATOR = new ParcelableCreator(9);

    public final ResultHeader header;

    public final String title;

    public final String subtitle;

    public final EntryInfo[] entries;

    public final ResultInfo[] items;

    public final String[] tags;

    public final ExtraInfo[] extras;

    public ResultPayload(ResultHeader header, String title, String subtitle, EntryInfo[] entries, ResultInfo[] items, String[] tags, ExtraInfo[] extras) {
        this.header = header;
        this.title = title;
        this.subtitle = subtitle;
        this.entries = entries;
        this.items = items;
        this.tags = tags;
        this.extras = extras;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written under ids 1 to 7 inside a header that finishHeader closes. Changing
        // an id or the field order needs matching changes wherever this parcel is read.
        int beginHeader = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.header, i);
        ParcelWriter.writeString(parcel, 2, this.title);
        ParcelWriter.writeString(parcel, 3, this.subtitle);
        ParcelWriter.writeTypedArray(parcel, 4, this.entries, i);
        ParcelWriter.writeTypedArray(parcel, 5, this.items, i);
        ParcelWriter.writeStringArray(parcel, 6, this.tags);
        ParcelWriter.writeTypedArray(parcel, 7, this.extras, i);
        ParcelWriter.finishHeader(beginHeader, parcel);
    }
}
