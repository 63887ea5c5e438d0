/*
 * Parcelable holder of six integer settings, an enabled flag and a label, written to a Parcel as
 * numbered fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSettings2 extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableSettings2> CREATOR = new ParcelableCreator(7);
    public final int versionCode;
    public final int sampleRate;
    public final int channelCount;
    public final int bitrate;
    public final int profile;
    public final int mode;
    public final boolean enabled;
    public final String label;

    public ParcelableSettings2(int i, int i2, int i3, int i4, int i5, int i6, boolean z, String str) {
        this.versionCode = i;
        this.sampleRate = i2;
        this.channelCount = i3;
        this.bitrate = i4;
        this.profile = i5;
        this.mode = i6;
        this.enabled = z;
        this.label = str;
    }

    /**
     * Writes fields 1 to 8 in order. Each int and the flag get a header of field id and 4-byte
     * size, with the flag written as 1 or 0, and the label goes through writeString. The value
     * from begin is passed back to finish, so every field write must fall between those two calls.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        int g = ParcelWriter.begin(20293, parcel);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.sampleRate);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.channelCount);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.bitrate);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.profile);
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.mode);
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 8, this.label);
        ParcelWriter.finish(g, parcel);
    }
}
