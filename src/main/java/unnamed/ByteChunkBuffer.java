/*
 * Collects byte ranges into a growing array, but only while active. activateAt turns collection on
 * only when its argument equals the stored position, and it sets length to 3. Appended bytes
 * therefore start after three leading bytes, and the constructor sets the third of those to 1.
 * advance can also turn collection on and moves the position. trim ends collection and marks the
 * buffer complete.
 */
package unnamed;

import java.util.Arrays;

public final class ByteChunkBuffer {
    public boolean active;
    public boolean complete;
    public Object data;
    public int length;
    public int position;

    public ByteChunkBuffer(int position) {
        this.position = position;
        byte[] bytes = new byte[131];
        this.data = bytes;
        bytes[2] = 1;
    }

    public final void append(int start, int end, byte[] source) {
        if (this.active) {
            int count = end - start;
            byte[] current = (byte[]) this.data;
            int capacity = current.length;
            int required = this.length + count;
            if (capacity < required) {
                // The array grows to twice the needed size. For example, length 100 plus 50 new
                // bytes needs 150, so the array becomes 300 and later appends avoid copying.
                this.data = Arrays.copyOf(current, required * 2);
            }
            System.arraycopy(source, start, (byte[]) this.data, this.length, count);
            this.length += count;
        }
    }

    public final boolean trim(int count) {
        if (!this.active) {
            return false;
        }
        // Drops the last count bytes from the length only; the array contents stay as they were.
        this.length -= count;
        this.active = false;
        this.complete = true;
        return true;
    }

    public final void advance(int count) {
        boolean positive = true;
        if (count <= 0) {
            positive = false;
        }
        // Only a positive count can set active, and this never clears it.
        this.active |= positive;
        this.position += count;
    }

    public final void reset() {
        this.active = false;
        this.complete = false;
    }

    public final void activateAt(int position) {
        // activateAt must not be called while the buffer is already active.
        Assertions.checkState(!this.active);
        this.active = position == this.position;
        if (this.active) {
            this.length = 3;
            this.complete = false;
        }
    }

    public ByteChunkBuffer(Object payload) {
        this.data = payload;
    }
}
