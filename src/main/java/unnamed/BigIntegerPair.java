/*
 * Holds three mutable BigInteger fields with value equality. equals and hashCode dereference first
 * and second, so both must be set. optional may be null and then equals only another null
 * optional.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerPair {
    public BigInteger first, second, optional;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof BigIntegerPair) {
            BigIntegerPair bigIntegerPair = (BigIntegerPair) obj;
            BigInteger bigInteger = this.optional;
            BigInteger bigInteger2 = bigIntegerPair.optional;
            if (bigInteger != null ? bigInteger.equals(bigInteger2) : bigInteger2 == null) {
                return bigIntegerPair.second.equals(this.second) && bigIntegerPair.first.equals(this.first);
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // XOR is order-free, so swapping first and second gives the same hash.
        return this.second.hashCode() ^ this.first.hashCode() ^ (this.optional == null ? 0 : this.optional.hashCode());
    }
}
