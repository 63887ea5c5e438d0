/*
 * Parcelable snapshot of a skill's status: items, three TimeValue points, name, score,
 * description, count, an enabled flag and a version range. writeToParcel writes these in a
 * header-framed layout, and the shared CREATOR builds instances on the reading side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SkillStatusParcel extends AbstractParcelable {
    public static final Parcelable.Creator<SkillStatusParcel> CREATOR = new ParcelableCreator(26);
    public final SkillItem[] items;
    public final TimeValue start;
    public final TimeValue end;
    public final TimeValue lastUsed;
    public final String name;
    public final float score;
    public final String description;
    public final int count;
    public final boolean enabled;
    public final int minVersion;
    public final int maxVersion;

    public SkillStatusParcel(SkillItem[] skillItemArr, TimeValue start, TimeValue end, TimeValue timeValue3, String str, float f, String str2, int i, boolean z, int i2, int i3) {
        this.items = skillItemArr;
        this.start = start;
        this.end = end;
        this.lastUsed = timeValue3;
        this.name = str;
        this.score = f;
        this.description = str2;
        this.count = i;
        this.enabled = z;
        this.minVersion = i2;
        this.maxVersion = i3;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position is handed to finishObjectHeader at the end, so every field write
        // must happen between these two calls.
        int iG = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeTypedArray(parcel, 2, this.items, i);
        ParcelWriter.writeParcelable(parcel, 3, this.start, i);
        ParcelWriter.writeParcelable(parcel, 4, this.end, i);
        ParcelWriter.writeParcelable(parcel, 5, this.lastUsed, i);
        ParcelWriter.writeString(parcel, 6, this.name);
        // Each primitive field gets an explicit header with its field id and size 4, followed by
        // the raw 4-byte value. Field ids run from 2 to 12 in declaration order.
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeFloat(this.score);
        ParcelWriter.writeString(parcel, 8, this.description);
        ParcelWriter.writeHeader(parcel, 9, 4);
        parcel.writeInt(this.count);
        ParcelWriter.writeHeader(parcel, 10, 4);
        // The boolean is written as an int, 1 for true and 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 11, 4);
        parcel.writeInt(this.minVersion);
        ParcelWriter.writeHeader(parcel, 12, 4);
        parcel.writeInt(this.maxVersion);
        ParcelWriter.finishObjectHeader(iG, parcel);
    }
}
