/*
 * Parcelable holding two strings, written as field ids 1 and 2 between beginHeader and
 * finishHeader; the position from beginHeader must reach finishHeader, and CREATOR reads the
 * fields back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenPair extends AbstractParcelable {
    public static final Parcelable.Creator<TokenPair> CREATOR = new ParcelableCreator(20);
    public final String first;
    public final String second;

    public TokenPair(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.first);
        ParcelWriter.writeString(parcel, 2, this.second);
        ParcelWriter.finishHeader(start, parcel);
    }
}
