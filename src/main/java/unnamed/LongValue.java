/*
 * A mutable, serializable holder for one long that prints as the plain number.
 */
package unnamed;

import java.io.Serializable;

public final class LongValue implements Serializable {
    public long value;

    public final String toString() {
        return String.valueOf(this.value);
    }
}
