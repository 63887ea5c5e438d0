/*
 * Base for records whose identity comes from the WrappedMapView returned by the abstract
 * resolve(). Equality compares the resolved views, while hashing and printing use that view's
 * primary entry view.
 */
package unnamed;

public abstract class AbstractRecord {
    public transient EntryView primary;
    public transient WrappedMapView secondary;
    public transient ValuesView source;

    public AbstractRecord() {
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AbstractRecord)) return false;
        AbstractRecord that = (AbstractRecord) other;
        // Both sides are cast to ParentHolder before resolving, so subclasses compared here are
        // expected to implement it.
        return ((ParentHolder) this).resolve().equals(((ParentHolder) that).resolve());
    }

    @Override
    public final int hashCode() {
        return resolve().primary.hashCode();
    }

    @Override
    public final String toString() {
        return resolve().primary.toString();
    }

    public abstract WrappedMapView resolve();

    public AbstractRecord(int i) {
    }
}
