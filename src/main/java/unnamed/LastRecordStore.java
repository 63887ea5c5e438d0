package unnamed;

import java.io.File;

/**
 * The directory where the last record is kept as last.txt (written through last.tmp).
 */
public final class LastRecordStore {
    public final File directory;

    public LastRecordStore(File directory) {
        this.directory = directory;
    }
}
