/*
 * Serializable value holding three nullable objects, compared, hashed and printed element by
 * element. Triples that are equal use the same three fields for their hash, so their hash codes
 * match.
 */
package unnamed;

import java.io.Serializable;

public final class Triple implements Serializable {

    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Triple) {
                Triple other = (Triple) obj;
                // Stops at the first unequal element. Every comparison goes through Equality.equal
                // instead of calling equals on a possibly null field.
                if (Equality.equal(this.first, other.first)) {
                    if (!Equality.equal(this.second, other.second)) {
                        return false;
                    }
                    if (!Equality.equal(this.third, other.third)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object firstValue = this.first;
        // Uses a 31-multiplier fold with null as 0. For hashes 1, 2 and 3 the result is (1*31 +
        // 2)*31 + 3 = 1026.
        int hashCode = (firstValue == null ? 0 : firstValue.hashCode()) * 31;
        Object secondValue = this.second;
        int hashCode2 = (hashCode + (secondValue == null ? 0 : secondValue.hashCode())) * 31;
        Object thirdValue = this.third;
        return hashCode2 + (thirdValue != null ? thirdValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Printed like "(a, b, c)", with a null element shown as "null".
        return "(" + this.first + ", " + this.second + ", " + this.third + ")";
    }
}
