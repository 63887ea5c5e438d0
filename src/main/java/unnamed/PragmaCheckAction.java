package unnamed;

import kotlin.jvm.functions.Function0;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.Unit;
import kotlin.io.CloseableKt;

public final class PragmaCheckAction implements Function0 {
    public final int variant;
    public final SQLiteDatabase config;

    public PragmaCheckAction(SQLiteDatabase database, int variant) {
        this.variant = variant;
        this.config = database;
    }

    @Override
    public final Object invoke() {
        SQLiteDatabase database = this.config;
        // Each cursor is closed before the next query runs: by close() on success, or by
        // CloseableKt.closeFinally, which closes it while the original error propagates.
        switch (this.variant) {
            case 0:
                {
                    Cursor cursor = database.rawQuery("PRAGMA busy_timeout=1000", null);
                    try {
                        if (!cursor.moveToFirst()) {
                            throw new IllegalStateException("Check failed.");
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(cursor, e);
                        }
                    }
                    cursor.close();
                    Cursor foreignKeys = database.rawQuery("PRAGMA foreign_keys", null);
                    try {
                        // Short-circuits, so getInt(0) is read only when a row exists; a value of
                        // 0 (enforcement off) or any other value than 1 fails the check.
                        if (!foreignKeys.moveToFirst() || foreignKeys.getInt(0) != 1) {
                            throw new IllegalStateException("Check failed.");
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(foreignKeys, e);
                        }
                    }
                    foreignKeys.close();
                    return Unit.INSTANCE;
                }
            // Same two checks in the same order as case 0.
            default:
                {
                    Cursor cursor = database.rawQuery("PRAGMA busy_timeout=1000", null);
                    try {
                        if (!cursor.moveToFirst()) {
                            throw new IllegalStateException("Check failed.");
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(cursor, e);
                        }
                    }
                    cursor.close();
                    Cursor foreignKeys = database.rawQuery("PRAGMA foreign_keys", null);
                    try {
                        if (!foreignKeys.moveToFirst() || foreignKeys.getInt(0) != 1) {
                            throw new IllegalStateException("Check failed.");
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(foreignKeys, e);
                        }
                    }
                    foreignKeys.close();
                    return Unit.INSTANCE;
                }
        }
    }
}
