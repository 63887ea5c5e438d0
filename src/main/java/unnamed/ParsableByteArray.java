package unnamed;

/** A byte array with a read position and a limit, read as big-endian values. */
public final class ParsableByteArray {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableByteArray() {
        this.data = new byte[0];
    }

    public ParsableByteArray(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    /** Wraps data, readable up to limit. */
    public ParsableByteArray(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Starts over with limit readable bytes of the current array, from position 0. */
    public void reset(int limit) {
        if (limit > this.data.length) {
            this.data = new byte[limit];
        }
        this.limit = limit;
        this.position = 0;
    }

    /** Grows the array, keeping its contents, so that it holds at least capacity bytes. */
    public void ensureCapacity(int capacity) {
        if (capacity > this.data.length) {
            this.data = java.util.Arrays.copyOf(this.data, capacity);
        }
    }

    public int bytesLeft() {
        return this.limit - this.position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > this.limit) {
            throw new IllegalArgumentException("position " + position + " outside [0, " + this.limit + "]");
        }
        this.position = position;
    }

    public void setLimit(int limit) {
        if (limit < 0 || limit > this.data.length) {
            throw new IllegalArgumentException("limit " + limit + " outside [0, " + this.data.length + "]");
        }
        this.limit = limit;
    }

    public void skipBytes(int count) {
        setPosition(this.position + count);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(this.data, this.position, buffer, offset, length);
        this.position += length;
    }

    public int readUnsignedByte() {
        return this.data[this.position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    /** A 28-bit size stored in four bytes of 7 bits each (ID3 tag sizes). */
    public int readSynchSafeInt() {
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        int b4 = readUnsignedByte();
        return (b1 << 21) | (b2 << 14) | (b3 << 7) | b4;
    }
}
