/*
 * Version record of four int parts and a long build time that writes itself to an Android Parcel
 * as a headed block of numbered fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableVersion extends ParcelableBase {

    public final int major;
    public final int minor;
    public final int patch;
    public final int build;
    public final long buildTime;
    public static final Parcelable.Creator<ParcelableVersion> CREATOR = new ParcelableCreator(22);

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The value returned here must be passed to finishHeader once every field has been
        // written.
        int headerSize = ParcelWriter.beginHeader(20293, out);
        // Each field is preceded by its id and byte size: 4 for the ints with ids 1 to 4, and 8
        // for the long with id 5.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(major);

        ParcelWriter.writeHeader(out, 2, 4);
        out.writeInt(minor);

        ParcelWriter.writeHeader(out, 3, 4);
        out.writeInt(patch);

        ParcelWriter.writeHeader(out, 4, 4);
        out.writeInt(build);

        ParcelWriter.writeHeader(out, 5, 8);
        out.writeLong(buildTime);
        ParcelWriter.finishHeader(headerSize, out);
    }

    public ParcelableVersion(int major, int minor, int patch, int build, long buildTime) {
        super();

        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
        this.buildTime = buildTime;
    }
}
