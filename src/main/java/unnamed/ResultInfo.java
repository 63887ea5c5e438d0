/*
 * Parcelable record of a mode and three strings. writeToParcel writes them as numbered fields 1 to
 * 4 inside an object header, and CREATOR rebuilds instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultInfo extends AbstractParcelable {
    public static final Parcelable.Creator<ResultInfo> CREATOR = new ParcelableCreator(11);

    public final int mode;
    public final String name;
    public final String path;
    public final String token;

    public ResultInfo(int mode, String name, String path, String token) {
        this.mode = mode;
        this.name = name;
        this.path = path;
        this.token = token;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        // Field 1 gets an explicit 4-byte header before the raw int, while the string fields are
        // framed by ParcelWriter.writeString.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(mode);
        ParcelWriter.writeString(dest, 2, this.name);
        ParcelWriter.writeString(dest, 3, this.path);
        ParcelWriter.writeString(dest, 4, this.token);
        // Closes the object using the position returned by beginObjectHeader.
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
