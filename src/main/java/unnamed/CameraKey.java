/*
 * Value key that pairs a lifecycle owner's hash code with a camera identifier, so it can serve as
 * a map key; equals and hashCode both use exactly these two fields.
 */
package unnamed;

public final class CameraKey {

    public CameraKey(int lifecycleOwnerHashCode, CameraIdentifier cameraIdentifier) {
        this.lifecycleOwnerHashCode = lifecycleOwnerHashCode;
        // A null identifier is reported and then rejected with an exception, so equals and
        // hashCode can call methods on cameraIdentifier directly.
        if (cameraIdentifier == null) {
            AssertionHelper.reportNull("Null cameraIdentifier");
            throw null;
        }
        this.cameraIdentifier = cameraIdentifier;
    }

    public final int lifecycleOwnerHashCode;
    public final CameraIdentifier cameraIdentifier;

    @Override
    public String toString() {
        return "Key{"
                + "lifecycleOwnerHash=" + lifecycleOwnerHashCode
                + ", cameraIdentifier=" + cameraIdentifier
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CameraKey) {
            CameraKey that = (CameraKey) o;
            return (this.lifecycleOwnerHashCode == that.lifecycleOwnerHashCode)
                    && (this.cameraIdentifier.equals(that.cameraIdentifier));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        // Each field is mixed by multiplying by 1000003 and then xoring in the field; starting
        // from 1, the first step gives 1000003 ^ lifecycleOwnerHashCode.
        h$ *= 1000003;
        h$ ^= lifecycleOwnerHashCode;
        h$ *= 1000003;
        h$ ^= cameraIdentifier.hashCode();
        return h$;
    }
}
