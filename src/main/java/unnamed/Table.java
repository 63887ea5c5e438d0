package unnamed;

import java.nio.ByteBuffer;

/**
 * A table inside a FlatBuffers buffer: position is where the table starts, vtableOffset where its
 * vtable starts and fieldCount the vtable's size in bytes.
 */
public class Table {
    public ByteBuffer buffer;
    public int position;
    public int vtableOffset;
    public int fieldCount;

    /** The offset of a field from the table start, or 0 when the table does not have the field. */
    public final int fieldOffset(int vtableFieldOffset) {
        if (vtableFieldOffset < this.fieldCount) {
            return this.buffer.getShort(this.vtableOffset + vtableFieldOffset);
        }
        return 0;
    }
}
