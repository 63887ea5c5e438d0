/*
 * Walks the occupied slots of a CircularBuffer in order, starting at its start index and wrapping
 * past the end of the array. The size and start index are captured when the iterator is created,
 * but the slots are read from the live array.
 */
package unnamed;

public final class RingBufferIterator extends StatefulIterator {
    public final CircularBuffer source;
    public int remaining;
    public int readIndex;

    public RingBufferIterator(CircularBuffer circularBuffer) {
        this.source = circularBuffer;
        this.remaining = circularBuffer.size;
        this.readIndex = circularBuffer.startIndex;
    }

    @Override // unnamed.StatefulIterator
    public final void computeNext() {
        if (this.remaining == 0) {
            this.state = 2;
            return;
        }
        CircularBuffer circularBuffer = this.source;
        Object[] values = circularBuffer.buffer;
        int index = this.readIndex;
        this.nextValue = values[index];
        this.state = 1;
        // Wraps with modulo capacity. For example, with capacity 4, start index 3 and size 2, the
        // iterator reads slot 3 and then slot 0, and then sets state 2.
        this.readIndex = (index + 1) % circularBuffer.capacity;
        this.remaining--;
    }
}
