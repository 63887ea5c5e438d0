/*
 * Serializes a response into a Parcel as a framed record of numbered entries: 1 holds extras and
 * is written only when extras is non-null, 2 the parts array, 3 the status int and 4 the result.
 * The outer header is finished last, after every entry is written.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResponse extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableResponse> CREATOR = new ParcelableCreator(24);
    public NamedVersion[] parts;
    public int status;
    public SafeRequestParcel result;
    public Bundle extras;
    
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = ParcelWriter.beginHeader(20293, out);
        Bundle extras = this.extras;
        if (extras != null) {
            int extrasStart = ParcelWriter.beginHeader(1, out);
            out.writeBundle(extras);
            ParcelWriter.finishHeader(extrasStart, out);
		}

        ParcelWriter.writeTypedArray(out, 2, this.parts, flags);
        int status = this.status;
        ParcelWriter.writeHeader(out, 3, 4);
        out.writeInt(status);
        ParcelWriter.writeParcelable(out, 4, this.result, flags);
        ParcelWriter.finishHeader(header, out);
	}
}
