/*
 * Carries a scheme UUID, an optional license URL, a MIME type and a byte payload, and moves them
 * through a Parcel. writeToParcel and the Parcel constructor use the same order: UUID high bits,
 * low bits, URL, MIME type, bytes. Equality compares all four by value, and the hash is computed
 * once and cached.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class DrmSchemeData implements Parcelable {
    public static final Parcelable.Creator<DrmSchemeData> CREATOR = new ParcelCreator(2);
    public int cachedHash;
    public final byte[] data;
    public final String licenseUrl;
    public final String mimeType;
    public final UUID uuid;

    public DrmSchemeData(Parcel parcel) {
        // Java evaluates arguments left to right, so the first readLong supplies the most
        // significant bits, matching writeToParcel.
        this.uuid = new UUID(parcel.readLong(), parcel.readLong());
        this.licenseUrl = parcel.readString();
        String readString = parcel.readString();
        String name = Constants2.NAME;
        this.mimeType = readString;
        this.data = parcel.createByteArray();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DrmSchemeData)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        DrmSchemeData drmSchemeData = (DrmSchemeData) obj;
        // Arrays.equals compares payload contents, and both it and Objects.equals treat two nulls
        // as equal.
        if (!Objects.equals(this.licenseUrl, drmSchemeData.licenseUrl) || !Objects.equals(this.mimeType, drmSchemeData.mimeType) || !Objects.equals(this.uuid, drmSchemeData.uuid) || !Arrays.equals(this.data, drmSchemeData.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Zero marks "not yet computed", so an object whose hash really is zero recomputes it on
        // each call.
        if (this.cachedHash == 0) {
            int hashCode = this.uuid.hashCode() * 31;
            String str = this.licenseUrl;
            int combined = Snapshot.combine((hashCode + (str == null ? 0 : str.hashCode())) * 31, 31, this.mimeType);
            this.cachedHash = Arrays.hashCode(this.data) + combined;
        }
        return this.cachedHash;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        UUID uuid2 = this.uuid;
        parcel.writeLong(uuid2.getMostSignificantBits());
        parcel.writeLong(uuid2.getLeastSignificantBits());
        parcel.writeString(this.licenseUrl);
        parcel.writeString(this.mimeType);
        parcel.writeByteArray(this.data);
    }

    /**
     * getClass makes a null UUID or MIME type throw NullPointerException, while the URL and
     * payload may be null. Unlike the Parcel path, this path normalizes the MIME type.
     */
    public DrmSchemeData(UUID uuid2, String str, String str2, byte[] bArr) {
        uuid2.getClass();
        this.uuid = uuid2;
        this.licenseUrl = str;
        str2.getClass();
        this.mimeType = MimeTypes.normalize(str2);
        this.data = bArr;
    }
}
