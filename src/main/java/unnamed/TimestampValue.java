/*
 * A microsecond time paired with a mutable hasValue flag; UNSET has the constant time
 * Long.MIN_VALUE + 1 and hasValue false.
 */
package unnamed;

public final class TimestampValue {
    public static final TimestampValue UNSET = new TimestampValue(-9223372036854775807L, false);
    public final long timeUs;
    public boolean hasValue;

    public TimestampValue(long timeUs, boolean hasValue) {
        this.timeUs = timeUs;
        this.hasValue = hasValue;
    }

    /**
     * This constructor leaves hasValue false, as the field's default value.
     */
    public TimestampValue(long timeUs) {
        this.timeUs = timeUs;
    }
}
