package unnamed;

import android.database.Cursor;

/**
 * Mutable box for a cursor; it starts null and never closes the cursor.
 */
public final class CursorHolder {
    public Cursor cursor;
}
