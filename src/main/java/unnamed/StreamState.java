/*
 * Mutable per-stream state tying a source callback to a byte sink, with a 64-byte BitReader
 * buffer, a position counter and three lifecycle flags that start false.
 */
package unnamed;

public final class StreamState {
    public final SessionCallback2 source;
    public final ByteSink sink;
    public final BitReader buffer = new BitReader(new byte[64], 64);
    public long position;
    public boolean started;
    public boolean closed;
    public boolean flushed;

    public StreamState(SessionCallback2 sessionCallback2, ByteSink byteSink) {
        this.source = sessionCallback2;
        this.sink = byteSink;
    }
}
