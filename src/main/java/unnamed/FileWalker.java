/*
 * Returns the root file first, then its direct children one at a time in listing order, and null
 * once they run out; it never descends further.
 */
package unnamed;

import java.io.File;

public final class FileWalker extends FileIterator {
    public boolean rootReturned;
    public File[] children;
    public int index;

    public FileWalker(File file) {
        super(file);
    }

    @Override
    public final File nextFile() {
        if (!this.rootReturned) {
            this.rootReturned = true;
            return this.root;
        }
        File[] fileArr = this.children;
        if (fileArr != null && this.index >= fileArr.length) {
            return null;
        }
        // Children are listed lazily on the first call after the root; a failed listing leaves the
        // array unset, so later calls list again.
        if (fileArr == null) {
            File[] fileArrListFiles = this.root.listFiles();
            this.children = fileArrListFiles;
            if (fileArrListFiles == null) {
                return null;
            }
            if (fileArrListFiles.length == 0) {
                return null;
            }
        }
        File[] fileArr2 = this.children;
        fileArr2.getClass();
        int i = this.index;
        this.index = i + 1;
        return fileArr2[i];
    }
}
