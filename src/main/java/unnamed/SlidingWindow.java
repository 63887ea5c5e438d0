/*
 * Keeps a ring buffer of windowSize bytes and replays earlier output into it through
 * back-references. pos is the write position and filled is the highest position written so far,
 * which bounds the valid distances. limit caps how far pos may advance in one call. pendingLen
 * keeps the part of a match that did not fit, and lastDist keeps the distance that was used.
 */
package unnamed;

public final class SlidingWindow {
    public int streamPos;
    public final int windowSize;
    public final byte[] buffer;
    public int pos;
    public int filled;
    public int limit;
    public int pendingLen;
    public int lastDist;

    public SlidingWindow(int windowSize, ByteAllocator frame) {
        this.streamPos = 0;
        this.pos = 0;
        this.filled = 0;
        this.limit = 0;
        this.pendingLen = 0;
        this.lastDist = 0;
        this.windowSize = windowSize;
        this.buffer = frame.allocate(windowSize);
    }

    /**
     * 从当前位置向前 distance+1 处复制最多 length 字节到当前位置；超出 limit 的部分记入 pendingLen。
     */
    public final void copyMatch(int distance, int length) throws CorruptDataException {
        // Only bytes already written can be referenced, so a distance must be below filled.
        if(distance < 0 || distance >= this.filled) {
            throw new CorruptDataException();
        }

        int length1 = Math.min(this.limit - this.pos, length);
        this.pendingLen = length - length1;
        this.lastDist = distance;
        // Each chunk copies at most pos minus source bytes, so an overlapping match repeats its
        // pattern. Example: pos 10, distance 3, length 7 gives source 6 and copies 4 bytes, then 3
        // more.
        int numArray = this.pos - distance - 1;
        byte[] objArray = this.buffer;
        if(numArray < 0) {
            // 源位置回绕到环形缓冲区尾部
            int v1 = this.windowSize + numArray;
            int v2 = Math.min(this.windowSize - v1, length1);
            System.arraycopy(objArray, v1, objArray, this.pos, v2);
            this.pos += v2;
            length1 -= v2;
            if(length1 == 0) {
                return;
            }

            numArray = 0;
        }

        while(true) {
            int v1 = Math.min(length1, this.pos - numArray);
            System.arraycopy(objArray, numArray, objArray, this.pos, v1);
            this.pos += v1;
            length1 -= v1;
            if(length1 <= 0) {
                break;
            }
        }

        if(this.filled < this.pos) {
            this.filled = this.pos;
        }
    }
}
