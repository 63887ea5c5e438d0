/*
 * Immutable record of a camera that has reached the closed state. It holds the camera id, the
 * close reason, retry figures, an optional exception, per-phase durations and an error code.
 * equals compares all nine fields, and hashCode folds them in the same order with a multiplier of
 * 31. toString renders each field with a "camera" label prefix.
 */
package unnamed;

public final class CameraStateClosed extends CameraState2 {
    public final String cameraId;
    public final CloseReason closedReason;
    /**
     * Nullable, like each field after closedReason; equals and hashCode both tolerate null here.
     */
    public final Integer retryCount;
    public final DurationNs retryDurationNs;
    public final Throwable cameraException;
    public final DurationNs openDurationNs;
    public final DurationNs activeDurationNs;
    public final DurationNs closingDurationNs;
    public final CameraError errorCode;

    public CameraStateClosed(String cameraId, CloseReason closedReason, Integer retryCount, DurationNs retryDurationNs, Throwable cameraException, DurationNs openDurationNs, DurationNs activeDurationNs, DurationNs closingDurationNs, CameraError errorCode) {
        this.cameraId = cameraId;
        this.closedReason = closedReason;
        this.retryCount = retryCount;
        this.retryDurationNs = retryDurationNs;
        this.cameraException = cameraException;
        this.openDurationNs = openDurationNs;
        this.activeDurationNs = activeDurationNs;
        this.closingDurationNs = closingDurationNs;
        this.errorCode = errorCode;
    }


    @Override
    public boolean equals(Object other) {
        // Short-circuits to true for the same reference; otherwise any type mismatch or differing
        // field ends at the shared false below.
        if (this != other) {
            if (other instanceof CameraStateClosed) {
                CameraStateClosed that = (CameraStateClosed) other;
                 if (Objects2.equal(this.cameraId, that.cameraId)) {
                   // The close reason is compared by reference rather than with Objects2.equal,
                   // unlike every other field.
                   if (this.closedReason != that.closedReason) {
                      return false;
                   }

                   if (Objects2.equal(this.retryCount, that.retryCount)) {
                      if (Objects2.equal(this.retryDurationNs, that.retryDurationNs)) {
                         if (Objects2.equal(this.cameraException, that.cameraException)) {
                            if (Objects2.equal(this.openDurationNs, that.openDurationNs)) {
                               if (Objects2.equal(this.activeDurationNs, that.activeDurationNs)) {
                                  if (Objects2.equal(this.closingDurationNs, that.closingDurationNs)) {
                                     if (Objects2.equal(this.errorCode, that.errorCode)) {
                                        return true;
                                     }
                                  }
                               }
                            }
                         }
                      }
                   }
                }
             }

            return false;
         } else {
            return true;
         }
    }

    @Override
    public int hashCode() {
        // cameraId and closedReason are dereferenced without null checks, unlike the seven fields
        // folded after them. With all seven optional fields null, the result is (idHash*31 +
        // reasonHash) * 31^7, wrapping on int overflow.
        int result = this.cameraId.hashCode() * 31 + this.closedReason.hashCode();
         Integer retry = this.retryCount;
         result = result * 31 + (retry == null ? 0 : retry.hashCode());
         DurationNs duration = this.retryDurationNs;
         // Durations contribute Long.hashCode of their raw nanosecond value, not the DurationNs
         // object's own hash.
         result = result * 31 + (duration == null ? 0 : Long.hashCode(duration.value));
         Throwable exception = this.cameraException;
         result = result * 31 + (exception == null ? 0 : exception.hashCode());
         duration = this.openDurationNs;
         result = result * 31 + (duration == null ? 0 : Long.hashCode(duration.value));
         duration = this.activeDurationNs;
         result = result * 31 + (duration == null ? 0 : Long.hashCode(duration.value));
         duration = this.closingDurationNs;
         result = result * 31 + (duration == null ? 0 : Long.hashCode(duration.value));
         CameraError error = this.errorCode;
         // The error contributes only its integer code.
         result = result * 31 + (error == null ? 0 : Integer.hashCode(error.code));
        return result;
    }

    @Override
    public String toString() {
        // Labels carry a "camera" prefix unlike the field names; cameraId is shown as a camera id
        // (MatchKey.describe).
        return "CameraStateClosed(cameraId=" + MatchKey.describe(this.cameraId) + ", cameraClosedReason=" + this.closedReason + ", cameraRetryCount=" + this.retryCount + ", cameraRetryDurationNs=" + this.retryDurationNs + ", cameraException=" + this.cameraException + ", cameraOpenDurationNs=" + this.openDurationNs + ", cameraActiveDurationNs=" + this.activeDurationNs + ", cameraClosingDurationNs=" + this.closingDurationNs + ", cameraErrorCode=" + this.errorCode + ")";
    }
}
