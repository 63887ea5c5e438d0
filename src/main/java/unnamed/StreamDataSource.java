/*
 * Adapts a Stream to MediaDataSource and remembers the read position, so a read at the current
 * position needs no seek. The size is always reported as unknown (-1). A failed or end-of-stream
 * read sets the position to -1, which forces the next read to seek.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class StreamDataSource extends MediaDataSource {
    public long position;
    public final Stream source;

    public StreamDataSource(Stream stream) {
        this.source = stream;
    }

    public final void close() {
    }

    public final long getSize() {
        return -1;
    }

    public final int readAt(long offset, byte[] buffer, int bufferOffset, int size) {
        Stream stream = this.source;
        InputStream inputStream = stream.input;
        if (size == 0) {
            return 0;
        }
        int length = size;
        try {
            if (offset < 0) {
                return -1;
            }
            long current = this.position;
            // A seek happens only when the offset differs from the position. It is allowed when
            // the position is unknown (negative) or the offset is below position plus available
            // bytes. For example, at position 100 with 50 bytes available, offsets under 150 are
            // accepted and 150 returns -1.
            if (current != offset) {
                if (current < 0 || offset < ((long) inputStream.available()) + current) {
                    stream.seek(offset);
                    this.position = offset;
                } else {
                    return -1;
                }
            }
            // The request is capped at the bytes available right now, so a read may return fewer
            // bytes than size.
            if (length > inputStream.available()) {
                length = inputStream.available();
            }
            int read = stream.read(buffer, bufferOffset, length);
            // A negative result from the stream, like an IOException, falls through to clear the
            // position and return -1.
            if (read >= 0) {
                this.position += (long) read;
                return read;
            }
        } catch (IOException unused) {
        }
        this.position = -1;
        return -1;
    }
}
