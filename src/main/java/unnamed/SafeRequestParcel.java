/*
 * Parcelable carrying a RequestInfo, two flags, a timeout code and two optional int arrays,
 * written as one header-delimited object with fields numbered 1 to 6.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeRequestParcel extends AbstractParcelable {
  public static final Parcelable.Creator<SafeRequestParcel> CREATOR = new ParcelableCreator(25);

  public final RequestInfo request;
  public final boolean flagB;
  public final boolean flagA;
  public final int[] codes;
  public final int timeoutCode;
  public final int[] extraCodes;

  public SafeRequestParcel(RequestInfo requestInfo, boolean first, boolean second, int[] codes, int i, int[] extraCodes) {
    this.request = requestInfo;
    // The constructor's first boolean goes to flagA, written as field 2; the second goes to flagB,
    // written as field 3.
    this.flagA =first;
    this.flagB =second;
    this.codes=codes;
    this.timeoutCode=i;
    this.extraCodes=extraCodes;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);
    ParcelWriter.writeParcelable(parcel, 1, this.request, i);
    ParcelWriter.writeFixedHeader(parcel, 2, 4);
    parcel.writeInt(this.flagA?1:0);
    ParcelWriter.writeFixedHeader(parcel, 3, 4);
    parcel.writeInt(this.flagB?1:0);
    int[] codes = this.codes;
    // A null array writes nothing at all, so field 4 is absent rather than encoded as empty; field
    // 6 works the same way.
    if (codes != null) {
      int codesStart = ParcelWriter.beginObjectHeader(4, parcel);
      parcel.writeIntArray(codes);
      ParcelWriter.finishHeader(codesStart, parcel);
    }
    ParcelWriter.writeFixedHeader(parcel, 5, 4);
    parcel.writeInt(this.timeoutCode);
    int[] extraCodes = this.extraCodes;
    if (extraCodes != null) {
      int extraStart = ParcelWriter.beginObjectHeader(6, parcel);
      parcel.writeIntArray(extraCodes);
      ParcelWriter.finishHeader(extraStart, parcel);
    }

    // Each begin call returns a start position that must be passed to its own finishHeader; the
    // outer one is closed last, after every field.
    ParcelWriter.finishHeader(headerStart, parcel);
  }
}
