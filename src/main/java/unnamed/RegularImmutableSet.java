/*
 * Immutable hash set that stores its elements twice: in order in a dense array and in an
 * open-addressed table probed through a mask. Lookups hash with HashingUtil.smearedHash and probe
 * linearly, while copying and the list view use the dense array. The hash code is passed in
 * precomputed rather than derived here. EMPTY_SET uses one empty array for both roles.
 */
package unnamed;

public final class RegularImmutableSet extends FrozenSet {

    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final RegularImmutableSet EMPTY_SET = new RegularImmutableSet(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);

    public final transient Object[] elements;
    public final transient int hash;
    /**
     * mask must be below the table length so every probe index stays in range, and the table needs
     * at least one null slot, or a lookup for an absent element would never end.
     */
    public final transient Object[] table;
    public final transient int mask;
    public final transient int size;

    public RegularImmutableSet(int hash, int mask, int size, Object[] elements, Object[] table) {
        this.elements = elements;
        this.hash = hash;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(Object[] out, int outOffset) {
        Object[] source = this.elements;
        int count = this.size;
        // out must have room for size elements starting at outOffset; the return value is the next
        // free index.
        System.arraycopy(source, 0, out, outOffset, count);
        return outOffset + count;
    }

    @Override
    public final boolean contains(Object target) {
        // Null is never an element, so it is rejected without probing; an empty table means the
        // set is empty.
        if (target != null) {
            Object[] slots = this.table;
            if (slots.length != 0) {
                int m = HashingUtil.smearedHash(target);
                // Linear probing until an empty slot or a match is found.
                while (true) {
                    int i = m & this.mask;
                    Object candidate = slots[i];
                    if (candidate == null) {
                        return false;
                    }
                    if (candidate.equals(target)) {
                        return true;
                    }
                    // The next probe is the following slot, wrapped by the mask on the next pass;
                    // with mask 7, a probe at slot 7 continues at 8 & 7 = 0.
                    m = i + 1;
                }
            }
        }
        return false;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayLength() {
        return this.size;
    }

    @Override
    public final int internalArrayOffset() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        // The set is backed by its whole dense array from offset 0, so it is never a partial view.
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final FrozenList asList() {
        return FrozenList.ofArray(this.elements, this.size);
    }

    @Override
    public final ReadOnlyIterator iterator() {
        return listView().listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
