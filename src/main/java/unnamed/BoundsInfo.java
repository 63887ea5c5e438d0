/*
 * Writes a labelled rectangle, a list of points and two scale factors into a Parcel as numbered
 * fields 1 to 5. The fields sit between a header that writeToParcel opens first and closes last.
 * The constructor stores the given list directly.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A rectangle bound of an element.
 */
public final class BoundsInfo extends AbstractParcelable {
    public static final Parcelable.Creator<BoundsInfo> CREATOR = new BoundsCreator(6);
    public final String label;
    public final Rect bounds;
    public final List points;
    public final float scaleX;
    public final float scaleY;

    public BoundsInfo(String label, Rect bounds, ArrayList points, float scaleX, float scaleY) {
        this.label = label;
        this.bounds = bounds;
        this.points = points;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // endHeader needs the value beginHeader returned, so every field write must stay between
        // these two calls.
        int header = ParcelWriter.beginHeader(20293, dest);
        ParcelWriter.writeString(dest, 1, this.label);
        ParcelWriter.writeParcelable(dest, 2, this.bounds, flags);
        ParcelWriter.writeTypedList(dest, 3, this.points);
        // The floats are written raw, so each first gets its own field header whose size 4 matches
        // the four bytes of a float.
        ParcelWriter.writeFieldHeader(dest, 4, 4);
        dest.writeFloat(this.scaleX);
        ParcelWriter.writeFieldHeader(dest, 5, 4);
        dest.writeFloat(this.scaleY);
        ParcelWriter.endHeader(header, dest);
    }
}
