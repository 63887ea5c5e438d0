/*
 * Pairs a file with a closed flag; close only sets the flag atomically and never touches the file
 * itself.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class CloseableFileHandle implements Resource {
    public final AtomicBoolean closed;
    public final File file;

    public CloseableFileHandle(File file) {
        this.file = file;
        this.closed = new AtomicBoolean(false);
    }

    @Override
    public final void close() {
        this.closed.set(true);
    }
}
