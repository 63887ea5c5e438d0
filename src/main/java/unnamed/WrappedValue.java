/*
 * Holds the model payload read from a handle at construction. Hashing covers the payload plus
 * three constant null slots, so the hash depends only on the payload.
 */
package unnamed;

import java.util.Arrays;

public final class WrappedValue {
    public final ModelPayload value;

    public WrappedValue(ModelInfoHolder handle) {
        // Fails with ClassCastException if the handle's payload is not a ModelPayload.
        value = (ModelPayload) handle.payload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof WrappedValue)) return false;
        WrappedValue that = (WrappedValue) obj;
        return mf5.a(this.value, that.value) &&
                mf5.a(null, null) &&
                mf5.a(null, null) &&
                mf5.a(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] {value, null, null, null});
    }
}
