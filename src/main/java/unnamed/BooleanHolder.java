/*
 * Mutable serializable box around one public boolean field; toString prints its value.
 */
package unnamed;

import java.io.Serializable;

public final class BooleanHolder implements Serializable {
    public boolean value;

    public BooleanHolder() {}

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public BooleanHolder(int unused) {}
}
