/*
 * Cancellation exception that carries the job it came from, with equality and hashing over its
 * message, job and cause. A null job is treated as JobStates.EMPTY in equals, hashCode and
 * toString. As a result, two instances without a job match when their messages and causes match.
 * No stack trace is recorded.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
    public final transient Job job;

    public JobCancellationException(String message, Throwable cause, BaseJob job) {
        super(message);
        this.job = job;
        // initCause is called only for a non-null cause, so a null cause leaves it unset and it
        // can still be initialised later.
        if (cause != null) {
            initCause(cause);
        }
    }

    /**
     * Two instances are equal when their messages, jobs and causes are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (other instanceof JobCancellationException) {
            JobCancellationException that = (JobCancellationException) other;
            if (Equality.areEqual(that.getMessage(), getMessage())) {
                Job otherJob = that.job;
                Job ownJob = this.job;
                if (Equality.areEqual(otherJob == null ? JobStates.EMPTY : otherJob, ownJob == null ? JobStates.EMPTY : ownJob)
                        && Equality.areEqual(that.getCause(), getCause())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String message = getMessage();
        // The result is (message hash * 31 + job hash) * 31 + cause hash, where a null cause adds
        // 0.
        int result = message.hashCode() * 31;
        Job ownJob = this.job;
        result = ((ownJob == null ? JobStates.EMPTY : ownJob).hashCode() + result) * 31;
        Throwable cause = getCause();
        return result + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public String toString() {
        Job ownJob = this.job;
        return super.toString() + "; job=" + (ownJob == null ? JobStates.EMPTY : ownJob);
    }

    /* Skips capturing the stack trace */
    @Override
    public Throwable fillInStackTrace() {
        // Returning this without calling super means the frames are never walked when the
        // Throwable constructor calls this method, and getStackTrace returns an empty array.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
