/*
 * A Parcelable pair of a name and a list. It is read back through a ParcelCreator and written as a
 * headed block, with field 1 the name and field 2 the list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class NamedList extends ParcelableBase {
    public static final Parcelable.Creator<NamedList> CREATOR = new ParcelCreator(25);
    public final String name;
    public final List items;

    public NamedList(String str, List list) {
        this.name = str;
        this.items = list;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // beginHeader returns a position that endHeader needs to close the block, so the two calls
        // must pair around the field writes.
        int header = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeList(parcel, 2, this.items);
        ParcelWriter.endHeader(header, parcel);
    }
}
