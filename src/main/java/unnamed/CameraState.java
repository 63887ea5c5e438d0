/*
 * Immutable pair of a required state type and an optional error, with value-based equality and
 * hashing over both fields.
 */
package unnamed;

public final class CameraState {
    public final CameraStateType type;
    public final CameraStateError error;

    public CameraState(CameraStateType type, CameraStateError error) {
        if (type == null) {
            // A null type is rejected here; if fail returns, throw null still stops construction
            // with a NullPointerException.
            AssertionHelper.fail("Null type");
            throw null;
        }
        this.type = type;
        this.error = error;
    }

    public String toString() {
        return "CameraState{type=" + (Object)this.type + ", error=" + this.error + "}";
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof CameraState)) return false;
        if (!this.type.equals(((CameraState)object).type)) return false;
        // Error may be null: two states with null errors match, while a null error never equals a
        // non-null one.
        if (this.error != null ? !this.error.equals(((CameraState)object).error) : ((CameraState)object).error != null) return false;
        return true;
    }

    public int hashCode() {
        int n2 = 1;
        // Mixes the fields with the multiplier 1000003; a null error contributes 0, keeping
        // hashCode consistent with equals.
        n2 = n2 * 1000003 ^ this.type.hashCode();
        return n2 * 1000003 ^ (this.error == null ? 0 : this.error.hashCode());
    }
}
