/*
 * Immutable holder of three BigIntegers and a ParameterSetConfig, compared by the numbers' values.
 */
package unnamed;

import java.math.BigInteger;

public final class ParameterSet {
    public final BigInteger third;
    public final BigInteger first;
    public final BigInteger second;
    public final ParameterSetConfig config;

    public ParameterSet(BigInteger first, BigInteger second, BigInteger third, ParameterSetConfig config) {
        this.third = third;
        this.first = first;
        this.second = second;
        this.config = config;
    }

    /**
     * config takes no part in equality, so sets differing only in config are equal. hashCode also
     * ignores it, which keeps the two consistent.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof ParameterSet) {
            ParameterSet parameterSet = (ParameterSet) obj;
            if (parameterSet.first.equals(this.first) && parameterSet.second.equals(this.second) && parameterSet.third.equals(this.third)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // XOR ignores which field holds which number, so swapping values between fields gives the
        // same hash.
        return (this.second.hashCode() ^ this.first.hashCode()) ^ this.third.hashCode();
    }
}
