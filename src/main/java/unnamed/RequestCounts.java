/*
 * Snapshot in final fields of success and failure totals, the current streak and the last outcome,
 * with value equality. equals compares all four fields, last by identity; hashCode folds them with
 * factor 31, so successes 1 with the other counts 0 and last null gives 31 × 31 × 31 = 29791.
 */
package unnamed;

public final class RequestCounts {
    public final long successes;
    public final long failures;
    public final long streak;
    public final AttemptOutcome last;
    
    public RequestCounts(long successes, long failures, long streak, AttemptOutcome last) {
        this.successes = successes;
        this.failures = failures;
        this.streak = streak;
        this.last = last;
	}
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestCounts)) {
            return false;
        }
        RequestCounts other = (RequestCounts) o;
        if (this.successes != other.successes) {
            return false;
        }
        if (this.failures != other.failures) {
            return false;
        }
        if (this.streak != other.streak) {
            return false;
        }
        return this.last == other.last;
    }
    
    @Override
    public final String toString() {
        return "Counts(successes=" + this.successes + ", failures=" + this.failures + ", streak=" + this.streak + ", last=" + this.last + ")";
	}
    
    @Override
    public final int hashCode() {
        return (31 * (31 * (31 * Long.hashCode(this.successes) + Long.hashCode(this.failures)) + Long.hashCode(this.streak)) + (this.last == null ? 0 : this.last.hashCode()));
	}
}
