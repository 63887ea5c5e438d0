/*
 * Frame with the id "PRIV" that pairs an owner string with raw byte data, and compares by content.
 */
package unnamed;

import java.util.Arrays;

public final class PrivateFrame extends NamedValue2 {
    public final String owner;
    public final byte[] data;

    public PrivateFrame(final String owner, final byte[] data) {
        super("PRIV");
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires exactly this class. The owner is compared with equals, and the data by array
        // content rather than by reference.
        if (PrivateFrame.class != obj.getClass()) return false;
        PrivateFrame other = (PrivateFrame) obj;
        return this.owner.equals(other.owner) && Arrays.equals(this.data, other.data);
    }

    @Override
    public final int hashCode() {
        int result = HashCodes.mix(527, 31, this.owner);
        // Uses the same two fields as equals, so equal frames hash alike.
        return Arrays.hashCode(this.data) + result;
    }

    @Override
    public final String toString() {
        // The data bytes are left out.
        return this.value + ": owner=" + this.owner;
    }
}
