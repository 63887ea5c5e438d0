package unnamed;

import java.nio.ByteBuffer;

public final class BufferHolder {
    public final int index;
    public final ByteBuffer buffer;

    public BufferHolder(int index, ByteBuffer buffer) {
        this.index = index;
        this.buffer = buffer;
    }
}
