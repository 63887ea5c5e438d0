/*
 * Writer that sends text to Android's debug log under the "FragmentManager" tag, one log entry per
 * line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final String tag;
    public final StringBuilder buffer = new StringBuilder(128);

    public LogWriter() {
        this.tag = "FragmentManager";
    }

    // Logs the buffered line, if any, and clears the buffer.
    public final void flushLine() {
        StringBuilder sb = this.buffer;
        if (sb.length() > 0) {
            Log.d(tag, sb.toString());
            sb.delete(0, sb.length());
        }
    }

    @Override
    public final void close() {
        flushLine();
    }

    @Override
    public final void flush() {
        flushLine();
    }

    @Override
    public final void write(char[] cbuf, int off, int n) {
        for (int i = 0; i < n; ++i) {
            char c = cbuf[off + i];
            if (c == '\n') {
                // The newline itself is not logged. An empty line produces no entry, because
                // flushLine skips an empty buffer.
                flushLine();
            } else {
                // Text after the last newline waits here until flush or close.
                buffer.append(c);
            }
        }
    }
}
