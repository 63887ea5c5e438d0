/*
 * Carries five settings values across a Parcel: three booleans, a byte array and a float scale.
 * writeToParcel wraps them in one header section and writes each under field ids 1 to 5 in order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSettings extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableSettings> CREATOR =
            new ParcelableCreator(13);
    public final boolean enabled;
    public final byte[] data;
    public final boolean flag;
    public final float scale;
    public final boolean visible;

    public ParcelableSettings(boolean enabled, byte[] data, boolean flag, float scale, boolean visible) {
        this.enabled = enabled;
        this.data = data;
        this.flag = flag;
        this.scale = scale;
        this.visible = visible;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishHeader after the last field, which
        // closes the section around everything written in between.
        int headerPos = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeHeader(parcel, 1, 4);
        // Booleans travel as ints, 1 for true and 0 for false, each after a header giving its
        // field id and a size of 4.
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeByteArray(parcel, 2, this.data);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeFloat(this.scale);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        ParcelWriter.finishHeader(headerPos, parcel);
    }
}
