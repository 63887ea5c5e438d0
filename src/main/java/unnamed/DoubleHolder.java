package unnamed;

import java.io.Serializable;

/** Mutable double holder; toString prints the value. */
public final class DoubleHolder implements Serializable {
    public double value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
