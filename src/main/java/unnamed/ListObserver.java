/*
 * Relays change and invalidation events to the owner. It sets the owner's changed flag first, so
 * whatever the notify call triggers already sees the new value.
 */
package unnamed;

import android.database.DataSetObserver;

public final class ListObserver extends DataSetObserver {
    public final CursorHolder owner;

    public ListObserver(CursorHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        this.owner.changed = true;
        this.owner.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        this.owner.changed = false;
        this.owner.notifyDataSetInvalidated();
    }
}
