package unnamed;

import java.io.File;

/** Where the local embedding model lives, and the model loaded from there (null when none is). */
public final class ModelSlot {
    public final File directory;
    public volatile LocalEmbeddingModel model;

    public ModelSlot(File directory) {
        this.directory = directory;
    }
}
