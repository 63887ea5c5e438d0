/*
 * Value object pairing a code and an epoch with a result list, with field-by-field equality and a
 * matching hash.
 */
package unnamed;

import java.util.ArrayList;

public final class NotificationRequest2 {

    public final int code;

    public final long epoch;

    /**
     * Must be non-null: equals and hashCode call methods on it directly.
     */
    public final ArrayList results;

    public NotificationRequest2(int code, long epoch, ArrayList results) {
        this.code = code;
        this.epoch = epoch;
        this.results = results;
    }

    @Override
    public final boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (!(other instanceof NotificationRequest2)) {
            return false;
        }

        NotificationRequest2 that = (NotificationRequest2) other;

        if (this.code != that.code) {
            return false;
        }

        if (this.epoch != that.epoch) {
            return false;
        }

        if (!this.results.equals(that.results)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {

        // The hash starts from code times 31, folds in the epoch's hash through
        // IdGenerator.mixHash, then adds the list's hash. Equal objects get equal hashes because
        // each input comes from a field that equals compares.
        int result = Integer.hashCode(this.code) * 31;

        result = IdGenerator.mixHash(result, 31, Long.hashCode(this.epoch));

        return this.results.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "NotificationRequest(code=" + this.code
                + ", epoch=" + this.epoch
                + ", results=" + this.results + ")";
    }
}
