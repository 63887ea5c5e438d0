/*
 * Reads one record of a binary list held in the dispatcher's primary table: a hex id and a vector
 * of 4-byte codepoints, located through offset tables. accessTable finds this record's slot in the
 * list's vector and repositions a per-thread CodepointEntry onto it. codepointAt and toString then
 * read fields from that entry. Because the entry is shared per thread, a returned entry is only
 * valid until the next accessTable call on the same thread.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CodepointTable {

    public volatile int cachedHash = 0;

    /** Whether the system font draws this emoji: 0 not checked yet, 1 no, 2 yes. */
    public int glyphState;

    @Override
    public final String toString() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.toString());
        stringBuilder.append(", id:");
        Table table = this.accessTable();
        // Field slot 4 holds the id. An offset of 0 means the field is absent, and the id prints
        // as 0.
        int offset = table.fieldOffset(4);
        int limit = 0;
        stringBuilder.append(Integer.toHexString(offset != 0 ? ((ByteBuffer) table.buffer).getInt(offset + table.position) : 0));
        stringBuilder.append(", codepoints:");

        Table table1 = this.accessTable();
        int offset_1 = table1.fieldOffset(16);
        int count;
        if (offset_1 != 0) {
            int start = offset_1 + table1.position;
            // The stored int is an offset relative to its own position. The first int at the
            // resulting address is the vector's element count.
            int vector = ((ByteBuffer) table1.buffer).getInt(start) + start;
            count = ((ByteBuffer) table1.buffer).getInt(vector);
        } else {
            count = 0;
        }

        for (; limit < count; limit++) {

            stringBuilder.append(Integer.toHexString(this.codepointAt(limit)));
            stringBuilder.append(" ");
        }

        return stringBuilder.toString();
    }

    public CodepointTable(Dispatcher buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public final Dispatcher buffer;

    public final int offset;

    /**
     * Holds one CodepointEntry per thread, so lookups after the first on a thread allocate
     * nothing.
     */
    public static final ThreadLocal cache = new ThreadLocal<>();

    // Points the thread's shared entry at this item of the list and returns it.
    public final CodepointEntry accessTable() {

        ThreadLocal cache = CodepointTable.cache;
        CodepointEntry result = (CodepointEntry) cache.get();
        if (result == null) {
            result = new CodepointEntry();
            cache.set(result);
        }

        Table list = (CodepointList) this.buffer.primary;
        int offset2 = list.fieldOffset(6);
        if (offset2 != 0) {
            int index = offset2 + list.position;
            // The +4 skips the vector's length prefix. Each element is a 4-byte relative offset,
            // so this.offset 2 gives slot vectorStart + 8.
            int vectorStart = ((ByteBuffer) list.buffer).getInt(index) + index + 4;
            int slot = this.offset * 4 + vectorStart;
            int itemPosition = ((ByteBuffer) list.buffer).getInt(slot) + slot;
            ByteBuffer data = (ByteBuffer) list.buffer;
            result.buffer = data;
            if (data != null) {
                result.position = itemPosition;
                // The record's first int is subtracted from its position to find its offset table,
                // whose first short is stored in fieldCount.
                int vtable = result.vtableOffset = itemPosition - data.getInt(itemPosition);
                result.fieldCount = ((ByteBuffer) result.buffer).getShort(vtable);
                return result;
            }
            // With no buffer, the entry is zeroed rather than left pointing into an earlier
            // record.
            result.position = 0;
            result.vtableOffset = 0;
            result.fieldCount = 0;
        }

        return result;
    }

    public final int codepointAt(int index) {

        Table table = this.accessTable();
        int offset1 = table.fieldOffset(16);
        if (offset1 != 0) {
            ByteBuffer data = (ByteBuffer) table.buffer;
            int start = offset1 + table.position;
            // Index 3 reads the int 12 bytes past the vector's element start, which is the length
            // word plus 4.
            return data.getInt(index * 4 + (data.getInt(start) + start + 4));
        }
        return 0;
    }
}
