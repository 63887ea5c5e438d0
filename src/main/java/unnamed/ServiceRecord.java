/*
 * Immutable Parcelable record of an id, major and minor numbers, a start and end time, two
 * strings, flags and status, written field by field into a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ServiceRecord extends k2 {
    public static final Parcelable.Creator<ServiceRecord> CREATOR = new xi(14);
    public final int flags;
    public final int major;
    public final int minor;
    public final long startTime;
    public final long endTime;
    public final String label;
    public final int id;
    public final String title;
    public final int status;

    /**
     * Parameters arrive in a different order from the fields: startMillis and endMillis become
     * startTime and endTime.
     */
    public ServiceRecord(int id, int major, int minor, long startMillis, long endMillis,
            String title, String label, int flags, int status) {
        this.id = id;
        this.major = major;
        this.minor = minor;
        this.startTime = startMillis;
        this.endTime = endMillis;
        this.title = title;
        this.label = label;
        this.flags = flags;
        this.status = status;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields go out numbered 1 to 9 in constructor order. The flags parameter is shadowed, so
        // field 8 is this.flags, not the write flags.
        int writeStart = rj5.g(20293, dest);
        rj5.i(dest, 1, 4);
        dest.writeInt(this.id);
        rj5.i(dest, 2, 4);
        dest.writeInt(this.major);
        rj5.i(dest, 3, 4);
        dest.writeInt(this.minor);
        rj5.i(dest, 4, 8);
        dest.writeLong(this.startTime);
        rj5.i(dest, 5, 8);
        dest.writeLong(this.endTime);
        rj5.c(dest, 6, this.title);
        rj5.c(dest, 7, this.label);
        rj5.i(dest, 8, 4);
        dest.writeInt(this.flags);
        rj5.i(dest, 9, 4);
        dest.writeInt(this.status);
        rj5.h(writeStart, dest);
    }
}
