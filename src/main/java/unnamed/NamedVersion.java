/*
 * Parcelable name-and-version value whose effective version falls back to a second number when the
 * main one is -1; equality, hashing, text and the parcel all use that effective version.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class NamedVersion extends k2 {
    public static final Parcelable.Creator<NamedVersion> CREATOR = new od4(19);
    public final String name;
    public final long version;
    public final int fallbackVersion;

    /**
     * No fallback is given, so fallbackVersion is -1 and a version of -1 stays -1.
     */
    public NamedVersion(long version, String name) {
        this.name = name;
        this.version = version;
        this.fallbackVersion = -1;
    }

    public NamedVersion(long version, int fallbackVersion, String name) {
        this.name = name;
        this.fallbackVersion = fallbackVersion;
        this.version = version;
    }

    public final long getVersion() {
        long v = version;
        // Example: version -1 with fallbackVersion 3 gives 3; version 7 gives 7 whatever the
        // fallback.
        if (v == -1) {
            return (long) fallbackVersion;
        }
        return v;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof NamedVersion) {
            NamedVersion that = (NamedVersion) other;
            String thisName = name;
            String thatName = that.name;
            // The names must both be null or be equal, so (-1, fallback 3, "a") equals (3, "a").
            if (thisName != null && thisName.equals(thatName)) {
                if (getVersion() == that.getVersion()) {
                    return true;
                }
            } else if (thisName == null && thatName == null) {
                if (getVersion() == that.getVersion()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long versionHash = getVersion();
        return Arrays.hashCode(new Object[]{name, Long.valueOf(versionHash)});
    }

    @Override
    public final String toString() {
        z71 helper = new z71(this);
        helper.a(name, "name");
        helper.a(Long.valueOf(getVersion()), "version");
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int writeStart = rj5.g(20293, dest);
        rj5.c(dest, 1, name);
        // The second argument numbers each field and the third matches the width written next: 4
        // before writeInt, 8 before writeLong. Field 3 holds the effective version, not the raw
        // one.
        rj5.i(dest, 2, 4);
        dest.writeInt(fallbackVersion);
        long version = getVersion();
        rj5.i(dest, 3, 8);
        dest.writeLong(version);
        rj5.h(writeStart, dest);
    }
}
