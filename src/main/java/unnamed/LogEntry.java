/*
 * Holds one numbered log line with the stream it came from and a warning flag, plus the line
 * encoded as UTF-8 bytes with a trailing newline. toMap exposes seq, line and stream, while
 * equality and hashing use those three plus warning.
 */
package unnamed;

import java.util.Map;

public final class LogEntry {
    public final long seq;
    public final String line;
    public final String stream;
    public final boolean warning;
    public final byte[] encodedLine;

    public LogEntry(long seq, String line, String stream, boolean warning) {
        this.seq = seq;
        this.line = line;
        this.stream = stream;
        this.warning = warning;
        // Encoded once at construction: "ok" becomes three bytes, o, k and the newline.
        byte[] bytes = (line + "\n").getBytes(Charsets.UTF_8);
        bytes.getClass();
        this.encodedLine = bytes;
    }

    /**
     * warning and encodedLine are not included in the map.
     */
    public final Map toMap() {
        ObjectPair[] pairs = new ObjectPair[3];
        pairs[0] = new ObjectPair("seq", seq);
        pairs[1] = new ObjectPair("line", line);
        pairs[2] = new ObjectPair("stream", stream);
        return MapUtils.fromPairs(pairs);
    }

    /**
     * encodedLine is left out of the comparison, and the result still holds because it is derived
     * from line.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LogEntry) {
                LogEntry e = (LogEntry) obj;
                return seq == e.seq
                        && line.equals(e.line)
                        && stream.equals(e.stream)
                        && warning == e.warning;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = IdGenerator.combineHash(IdGenerator.combineHash(Long.hashCode(seq) * 31, 31, line), 31, stream);
        return Boolean.hashCode(warning) + result;
    }

    @Override
    public final String toString() {
        return "Entry(seq=" + seq + ", line=" + line + ", stream=" + stream
                + ", warning=" + warning + ")";
    }
}
