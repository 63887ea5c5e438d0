/*
 * Database error handler that answers every corruption report by throwing
 * SQLiteDatabaseCorruptException, so opening the corrupt database does not carry on.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

public final class CorruptionHandler implements DatabaseErrorHandler {

    public final int mode;

    public CorruptionHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCorruption(SQLiteDatabase dbObj) {
        // Mode 0 and every other mode throw the same exception with the same message, so the mode
        // value has no effect on the outcome.
        switch (this.mode) {
            case 0:
                throw new SQLiteDatabaseCorruptException("Existing companion database is corrupt");
            default:
                throw new SQLiteDatabaseCorruptException("Existing companion database is corrupt");
        }
    }
}
