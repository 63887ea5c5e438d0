/*
 * An immutable record of why something closed, with an optional camera error and exception,
 * stamped with the time it was built. equals, hashCode and toString cover all four fields. Two
 * records with the same reason, error and exception still differ unless they were built in the
 * same nanosecond.
 */
package unnamed;

import android.os.SystemClock;

public final class ClosingInfo {
    public final CloseReason reason;
    public final long closingTimestamp;
    public final CameraError errorCode;
    public final Throwable exception;

    // Bit 4 of the mask leaves errorCode unset, bit 8 leaves exception unset.
    public ClosingInfo(CloseReason reason, CameraError errorCode, Exception exception, int mask) {
        // elapsedRealtimeNanos keeps counting through deep sleep, so stamps stay comparable across
        // suspend.
        long uptimeNs = SystemClock.elapsedRealtimeNanos();
        CameraError error = (mask & 4) != 0 ? null : errorCode;
        Exception cause = (mask & 8) != 0 ? null : exception;

        this.reason = reason;
        this.closingTimestamp = uptimeNs;
        this.errorCode = error;
        this.exception = cause;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ClosingInfo otherInfo)) return false;
        return reason == otherInfo.reason
                && closingTimestamp == otherInfo.closingTimestamp
                && Equality.equal(errorCode, otherInfo.errorCode)
                && Equality.equal(exception, otherInfo.exception);
    }

    @Override
    public final int hashCode() {
        int result = reason.hashCode() * 31;
        result = IdGenerator.combine(closingTimestamp, result, 31);
        CameraError error = errorCode;
        // A null error adds 0; otherwise the error's int value is hashed. The sum is then
        // multiplied by 31 before the exception's hash is added.
        result = (result + (error == null ? 0 : Integer.hashCode(error.value))) * 31;
        Throwable ex = exception;
        result += (ex == null ? 0 : ex.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // The timestamp is printed through TimestampNs.formatTimestamp rather than as a raw
        // number.
        return "ClosingInfo(reason=" + reason + ", closingTimestamp=" + TimestampNs.formatTimestamp(closingTimestamp)
                + ", errorCode=" + errorCode + ", exception=" + exception + ")";
    }
}
