/*
 * Parcelable creator serving two saved-state types chosen by kind: 0 selects BaseSavedState and
 * any other value selects SearchViewSavedState, both for arrays and for reading from a parcel. For
 * kind 0 the parcel holds only a super state, which must be null, and then the shared
 * BaseSavedState.EMPTY_STATE is returned instead of a new object.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public StateCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new BaseSavedState[i];
            default:
                return new SearchViewSavedState[i];
        }
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                Parcelable readParcelable = parcel.readParcelable(classLoader);
                if (readParcelable == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                // A non-null super state goes to Failures.fail; if that call returns, the caller
                // gets null.
                Failures.fail("superState must be null");
                return null;
            default:
                return new SearchViewSavedState(parcel, classLoader);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // This overload passes a null class loader to both reads.
                Parcelable readParcelable = parcel.readParcelable(null);
                if (readParcelable == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                Failures.fail("superState must be null");
                return null;
            default:
                return new SearchViewSavedState(parcel, null);
        }
    }
}
