/*
 * Walks an ItemHolder's items array from index 0 forward, and position always names the next index
 * to hand out. nextElement advances position only when it returns an element. Past the end it
 * calls ElementErrors.noMoreElements, and it returns null only if that call returns.
 */
package unnamed;

import java.util.Enumeration;

public final class ItemEnumeration implements Enumeration {
    public final ItemHolder owner;
    public int position = 0;

    public ItemEnumeration(ItemHolder itemHolder) {
        this.owner = itemHolder;
    }

    @Override
    public final boolean hasMoreElements() {
        // The owner's array length is read on every call, so the bound follows whatever array the
        // owner holds now.
        return this.position < this.owner.items.length;
    }

    @Override
    public final Object nextElement() {
        int i = this.position;
        ItemHolder itemHolder = this.owner;
        if (i < itemHolder.items.length) {
            this.position = i + 1;
            return itemHolder.items[i];
        }
        ElementErrors.noMoreElements();
        return null;
    }
}
