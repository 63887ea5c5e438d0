// Stand-in for libadb-android's io.github.muntashirakon.adb.AdbStream (not served): one stream
// opened on the stand-in adbd (LocalAdbd), carried by the stdin/stdout of a local process.
package io.github.muntashirakon.adb;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

public class AdbStream implements Closeable {
    private final Process process;
    private volatile boolean closed;

    AdbStream(Process process) {
        this.process = process;
    }

    public InputStream openInputStream() {
        return process.getInputStream();
    }

    public OutputStream openOutputStream() {
        return process.getOutputStream();
    }

    /** True once closed here or once the process behind the stream has ended. */
    public boolean isClosed() {
        return closed || !process.isAlive();
    }

    @Override
    public void close() {
        closed = true;
        process.destroy();
    }
}
