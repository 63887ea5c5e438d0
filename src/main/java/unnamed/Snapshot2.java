/*
 * Immutable snapshot of state flags, an app, stop details and a lifecycle value under an id.
 * Equality and hashing cover all ten fields, toString prints every field, and toMap gives a keyed
 * view that leaves out stopReason and lifecycle.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class Snapshot2 {
    public final boolean active;
    public final String app;
    public final boolean interrupted;
    public final long lifecycle;
    public final long id;
    public final boolean paused;
    public final boolean stopped;
    public final String stopReason;
    public final ScreenEvent stopSource;
    public final boolean waived;

    public Snapshot2(long id, boolean active, String app, boolean paused, boolean stopped, String stopReason, boolean waived, long lifecycle, boolean interrupted, ScreenEvent stopSource) {
        // equals, hashCode and toString all visit the fields in this parameter order, not in
        // declaration order.
        this.id = id;
        this.active = active;
        this.app = app;
        this.paused = paused;
        this.stopped = stopped;
        this.stopReason = stopReason;
        this.waived = waived;
        this.lifecycle = lifecycle;
        this.interrupted = interrupted;
        this.stopSource = stopSource;
    }

    public final LinkedHashMap toMap() {
        // The id and the flags are boxed, and stopSource appears as its name() or as null when it
        // is unset.
        return MapUtils.of(new ObjectPair("", Long.valueOf(this.id)), new ObjectPair("active", Boolean.valueOf(this.active)), new ObjectPair("app", this.app), new ObjectPair("paused", Boolean.valueOf(this.paused)), new ObjectPair("stopped", Boolean.valueOf(this.stopped)), new ObjectPair("waived", Boolean.valueOf(this.waived)), new ObjectPair("interrupted", Boolean.valueOf(this.interrupted)), new ObjectPair("stopSource", this.stopSource != null ? this.stopSource.name() : null));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Snapshot2)) {
            return false;
        }
        Snapshot2 snapshot2 = (Snapshot2) other;
        // app and stopReason can be null, so they go through Equality.areEqual; stopSource is
        // compared by reference.
        return this.id == snapshot2.id && this.active == snapshot2.active && Equality.areEqual(this.app, snapshot2.app) && this.paused == snapshot2.paused && this.stopped == snapshot2.stopped && Equality.areEqual(this.stopReason, snapshot2.stopReason) && this.waived == snapshot2.waived && this.lifecycle == snapshot2.lifecycle && this.interrupted == snapshot2.interrupted && this.stopSource == snapshot2.stopSource;
    }

    @Override
    public final int hashCode() {
        // Builds a 31-based hash in parameter order through the Failures.combine and
        // IdGenerator.hashLong helpers, mixing in every field.
        int hash = Failures.combine(Long.hashCode(this.id) * 31, 31, this.active);
        // A null app adds 0, and a null stopReason does the same on the next line.
        hash = Failures.combine(Failures.combine((hash + (this.app == null ? 0 : this.app.hashCode())) * 31, 31, this.paused), 31, this.stopped);
        hash = Failures.combine((hash + (this.stopReason == null ? 0 : this.stopReason.hashCode())) * 31, 31, this.waived);
        hash = Failures.combine(IdGenerator.hashLong(this.lifecycle, hash, 31), 31, this.interrupted);
        // stopSource is added last without a further multiply, and a null stopSource adds 0.
        return hash + (this.stopSource != null ? this.stopSource.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The output is labelled Snapshot rather than with the class name.
        return "Snapshot(id=" + this.id + ", active=" + this.active + ", app=" + this.app + ", paused=" + this.paused + ", stopped=" + this.stopped + ", stopReason=" + this.stopReason + ", waived=" + this.waived + ", lifecycle=" + this.lifecycle + ", interrupted=" + this.interrupted + ", stopSource=" + this.stopSource + ")";
    }
}
