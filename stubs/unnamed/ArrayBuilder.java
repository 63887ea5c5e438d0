// Stands in for Guava's ImmutableCollection.ArrayBasedBuilder: a builder gathering its elements in an array.
package unnamed;

import java.util.Arrays;

public abstract class ArrayBuilder {
    public Object[] items;
    public int count;
    /** Set once the array was handed to a built collection; the next add copies it first. */
    public boolean copyOnWrite;

    public ArrayBuilder(int initialCapacity) {
        this.items = new Object[Math.max(1, initialCapacity)];
    }

    public final void addElement(Object element) {
        if (copyOnWrite || count == items.length) {
            items = Arrays.copyOf(items, Math.max(count + 1, items.length * 2));
            copyOnWrite = false;
        }
        items[count++] = element;
    }

    public abstract ArrayBuilder add(Object element);
}
