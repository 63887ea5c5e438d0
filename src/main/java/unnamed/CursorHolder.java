package unnamed;

import android.database.Cursor;
import android.database.DataSetObservable;

/**
 * Mutable box for a cursor; it starts null and never closes the cursor.
 */
public final class CursorHolder {
    public Cursor cursor;
    /** Whether the held data is valid; set when the cursor reports a change, cleared on invalidation. */
    public boolean changed;
    /** Whether a change reported by the cursor requeries it at once. */
    public boolean autoRequery;
    public final DataSetObservable observers = new DataSetObservable();

    public final void notifyDataSetChanged() {
        observers.notifyChanged();
    }

    public final void notifyDataSetInvalidated() {
        observers.notifyInvalidated();
    }
}
