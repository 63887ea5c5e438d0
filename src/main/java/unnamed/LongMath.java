/*
 * Overflow-aware long arithmetic: an add that throws on overflow, division rounded by a chosen
 * RoundingMode, binary gcd of non-negative values, and a multiply that clamps to Long.MAX_VALUE or
 * Long.MIN_VALUE instead of wrapping. Each method is static and stands alone.
 */
package unnamed;

import java.math.RoundingMode;

public abstract class LongMath {
    public static long checkedAdd(long left, long right) {
        long result = left + right;
        // Overflow is possible only when both operands have the same sign and the result's sign
        // differs. For Long.MAX_VALUE + 1, left ^ right is positive, and left ^ result (MAX ^ MIN)
        // is -1, so fitsInLong is false and the method throws.
        boolean fitsInLong = (left ^ right) < 0L | (left ^ result) >= 0L;
        if (!fitsInLong) {
            throw new ArithmeticException(StringConcat.finish(StringConcat.start("overflow: checkedAdd(", left, ", "), right, ")"));
        }
        return result;
    }

    public static long divide(long p, long q, RoundingMode mode) {
        // A null mode throws NullPointerException, and q == 0 throws ArithmeticException from the
        // division on the next line.
        mode.getClass();
        long div = p / q;
        long rem = p - q * div; // equals p % q
        if (rem != 0L) {
            // signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
            int signum = (int) ((p ^ q) >> 63) | 1;
            // Java division truncates toward zero. Each case either returns div as it is, or
            // breaks to step one unit away from zero by signum. For FLOOR with -7 / 2: div = -3,
            // rem = -1, signum = -1, so the case breaks and the result is -4.
            switch (mode) {
                case UNNECESSARY:
                    if (rem != 0L) {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                    return div;
                case DOWN:
                    return div;
                case FLOOR:
                    if (signum < 0) {
                        break;
                    }
                    return div;
                case UP:
                    break;
                case CEILING:
                    if (signum > 0) {
                        break;
                    }
                    return div;
                case HALF_DOWN:
                case HALF_UP:
                case HALF_EVEN:
                    {
                        long absRem = Math.abs(rem);
                        // has the same sign as compare(abs(rem), abs(q) / 2)
                        long cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                        // When rem is exactly half of q, the mode decides. For 5 / 2: div = 2, rem
                        // = 1, cmpRemToHalfDivisor = 1 - (2 - 1) = 0; HALF_EVEN keeps the even 2,
                        // while for 7 / 2 the odd div 3 steps to 4. HALF_DOWN never steps on a
                        // tie.
                        if (cmpRemToHalfDivisor == 0L
                                ? mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1L & div) != 0L
                                : cmpRemToHalfDivisor > 0L) {
                            break;
                        }
                        return div;
                    }
                default:
                    throw new AssertionError();
            }
            return div + signum;
        }
        return div;
    }

    public static long gcd(long a, long b) {
        MathChecks.checkNonNegative(a, "a");
        MathChecks.checkNonNegative(b, "b");
        if (a == 0L) {
            return b;
        }
        if (b == 0L) {
            return a;
        }
        // binary gcd on the odd parts, then restore the common powers of two
        int aTwos = Long.numberOfTrailingZeros(a);
        long oddA = a >> aTwos;
        int bTwos = Long.numberOfTrailingZeros(b);
        long minDeltaOrZero;
        long absDelta;
        // Each round replaces oddB with min(oddA, oddB) and oddA with |oddA - oddB| with its twos
        // stripped. For gcd(12, 18): oddA = 3 and oddB = 9, delta = -6, so oddB becomes 3 and oddA
        // becomes 6 >> 1 = 3; the loop stops, and 3 << min(2, 1) = 6.
        for (long oddB = b >> bTwos; oddA != oddB; oddB += minDeltaOrZero, oddA = absDelta >> Long.numberOfTrailingZeros(absDelta)) {
            long delta = oddA - oddB;
            minDeltaOrZero = delta >> 63 & delta;
            absDelta = delta - minDeltaOrZero - minDeltaOrZero;
        }
        return oddA << Math.min(aTwos, bTwos);
    }

    public static long saturatedMultiply(long a, long b) {
        // The leading-zero counts of a, ~a, b and ~b bound the product's bit length. A total above
        // 65 guarantees a * b fits, and a total below 64 guarantees it overflows. For a = b = 2^40
        // the total is 46, so the method returns limit.
        int leadingZeros = Long.numberOfLeadingZeros(a) + Long.numberOfLeadingZeros(~a)
                + Long.numberOfLeadingZeros(b) + Long.numberOfLeadingZeros(~b);
        if (leadingZeros > 65) {
            return a * b;
        }
        // limit is Long.MAX_VALUE when the signs agree. When they differ, (a ^ b) >>> 63 is 1 and
        // MAX_VALUE + 1 wraps to Long.MIN_VALUE.
        long limit = ((a ^ b) >>> 63) + Long.MAX_VALUE;
        // Only the borderline totals of 64 and 65 reach the exact check, except when b is
        // Long.MIN_VALUE and a is negative, which always overflows. The product is kept only if
        // dividing it by a gives back b.
        if (!(leadingZeros < 64 | b == Long.MIN_VALUE & a < 0L)) {
            long product = a * b;
            if (a == 0L || product / a == b) {
                return product;
            }
        }
        return limit;
    }
}
