/*
 * Value holder pairing a mutable list of notes with a counter. Both fields take part in equality,
 * hashing and the text form.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Adjustment {
    public final List notes;
    public int count;

    public Adjustment() {
        List notes = new ArrayList();
        this.notes = notes;
        this.count = 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Adjustment)) return false;
        Adjustment adjustment = (Adjustment) other;
        if (!Equality.equal(this.notes, adjustment.notes)) return false;
        return this.count == adjustment.count;
    }

    @Override
    public final int hashCode() {
        // Adds the hash of count to 31 times the list hash. For a fresh instance, the empty list
        // hashes to 1 and count to 0, giving 31.
        return Integer.hashCode(this.count)
                + (this.notes.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Adjustment(notes="
                + this.notes
                + ", count="
                + this.count
                + ")";
    }
}
