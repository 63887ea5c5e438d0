/*
 * File handle type that adds nothing to its superclass beyond being final.
 */
package unnamed;

import java.io.File;

public final class FileStorage extends CloseableFileHandle {
    public FileStorage(File file) {
        super(file);
    }
}
