/*
 * Holds an integer code and an enabled flag and writes them to a Parcel as one framed object,
 * field 1 the code and field 2 the flag as 1 or 0, each with a 4-byte header size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStatus extends ParcelableBase {

	public static final Parcelable.Creator<ParcelableStatus> CREATOR = new ParcelCreator(10);
	public final int code;
	public final boolean enabled;

	public ParcelableStatus(int code, boolean enabled) {
		this.code = code;
		this.enabled = enabled;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// The start value from beginObject must be passed to endObject after all fields are
		// written.
		int start = ParcelWriter.beginObject(20293, out);
		ParcelWriter.writeHeader(out, 1, 4);
		out.writeInt(this.code);
		ParcelWriter.writeHeader(out, 2, 4);
		out.writeInt(this.enabled ? 1 : 0);
		ParcelWriter.endObject(start, out);
	}
}
