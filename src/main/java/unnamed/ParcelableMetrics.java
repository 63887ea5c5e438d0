/*
 * A Parcelable record of five display values, written as numbered fields inside one header that
 * beginHeader opens and finishHeader closes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableMetrics extends AbstractParcelable {
    /**
     * CREATOR is the side that rebuilds instances from a parcel and is made by ParcelCreator.
     */
    public static final Parcelable.Creator<ParcelableMetrics> CREATOR = new ParcelCreator(17);
    public final int displayFeatureType;
    public final int displayFeatureState;
    public final int width;
    public final int height;
    public final float physicalDensity;

    public ParcelableMetrics(int displayFeatureType, int displayFeatureState, int width, int height, float physicalDensity) {
        this.displayFeatureType = displayFeatureType;
        this.displayFeatureState = displayFeatureState;
        this.width = width;
        this.height = height;
        this.physicalDensity = physicalDensity;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns a position that finishHeader needs, so every field write must sit
        // between the two calls.
        int beginHeader = ParcelWriter.beginHeader(20293, parcel);
        // Each value is preceded by a field header carrying its number, 2 to 6 here. Reordering or
        // renumbering the fields changes the written layout.
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.displayFeatureType);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.displayFeatureState);
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(this.width);
        ParcelWriter.writeFieldHeader(parcel, 5, 4);
        parcel.writeInt(this.height);
        ParcelWriter.writeFieldHeader(parcel, 6, 4);
        parcel.writeFloat(this.physicalDensity);
        ParcelWriter.finishHeader(beginHeader, parcel);
    }
}
