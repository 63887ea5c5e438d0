/*
 * Parcelable message carrying an origin, a float-array target and an enabled flag. They are
 * written as numbered fields inside a header block, and CREATOR supplies the Parcelable.Creator
 * for this type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRequest extends AbstractParcelable {

    public static final Parcelable.Creator<ParcelableRequest> CREATOR = new ParcelableCreator(5);
    public final Origin origin;
    public final FloatArrayParcelable target;
    public final boolean enabled;

    public ParcelableRequest(Origin origin, FloatArrayParcelable target, boolean enabled) {
        this.origin = origin;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // beginHeader returns the start position that endHeader needs to close the block, so those
        // two calls must bracket every field write.
        int headerStart = ParcelWriter.beginHeader(20293, out);
        ParcelWriter.writeParcelable(out, 1, this.origin, flags);
        ParcelWriter.writeParcelable(out, 2, this.target, flags);
        // Field 3 is always written as the constant 1.
        ParcelWriter.writeFieldHeader(out, 3, 4);
        out.writeInt(1);
        // Each int field gets a header with its id and size 4, followed by the value; enabled is
        // written as 1 or 0.
        ParcelWriter.writeFieldHeader(out, 4, 4);
        out.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.endHeader(headerStart, out);
    }
}
