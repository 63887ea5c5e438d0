/*
 * One ContentObserver type with three behaviours chosen by kind. Kind 0 refreshes an AppSession
 * binding. Kind 1 requeries a CursorHolder's cursor. Other kinds forward the change and notify the
 * holder.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorChangeObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    /**
     * new Handler() binds to the calling thread's looper, so this must be constructed on a thread
     * that has one.
     */
    public CursorChangeObserver(CursorHolder holder) {
        super(new Handler());
        kind = 1;
        target = holder;
    }

    public CursorChangeObserver(int kind, Object target) {
        // Callbacks from this constructor run on the main thread.
        super(new Handler(android.os.Looper.getMainLooper()));
        this.kind = kind;
        this.target = target;
    }

    @Override // android.database.ContentObserver
    public boolean deliverSelfNotifications() {
        // Kinds 1 and 2 opt in to self notifications; other kinds keep the ContentObserver
        // default.
        switch (kind) {
            case 1:
                return true;
            case 2:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((AppSession) target).updateBinding();
                return;
            case 1:
                CursorHolder holder = (CursorHolder) target;
                // Requery happens only when enabled and while the cursor is still open; changed
                // stores requery's result, which is false when it failed.
                if (holder.autoRequery) {
                    Cursor cursor = holder.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        holder.changed = holder.cursor.requery();
                    }
                }
                return;
            default:
                super.onChange(selfChange);
                CursorHolder observer = (CursorHolder) target;
                // Holders without a cursor are not notified.
                if (observer.cursor != null) {
                    observer.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }

    /**
     * Lets the caller choose both the kind and the handler thread.
     */
    public CursorChangeObserver(Object object, Handler handler, int i) {
        super(handler);
        kind = i;
        target = object;
    }
}
