/*
 * Saves a parent Parcelable state, with EMPTY_STATE standing for no parent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableSuperState implements Parcelable {

    public static final EmptyState EMPTY_STATE = new EmptyState();
    public static final Parcelable.Creator<ParcelableSuperState> CREATOR = new StateCreator(0);
    public final Parcelable superState;

    public ParcelableSuperState() {
        this.superState = null;
    }

    public ParcelableSuperState(Parcel source, ClassLoader loader) {
        Parcelable readParcelable = source.readParcelable(loader);
        // A missing nested state is read back as EMPTY_STATE rather than null.
        this.superState = readParcelable == null ? EMPTY_STATE : readParcelable;
    }

    public ParcelableSuperState(Parcelable superState) {
        if (superState == null) {
            Logger3.fail("superState must not be null");
            // Logger3.fail runs first, then throw null raises NullPointerException.
            throw null;
        }
        // EMPTY_STATE is stored as null, so it is never written back out as a real parent.
        this.superState = superState != EMPTY_STATE ? superState : null;
    }

    public final int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.superState, flags);
    }
}
