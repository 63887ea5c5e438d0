package unnamed;

import java.io.File;

public abstract class ModelFiles {
    /** Whether the directory holds every asset of a local embedding model. */
    public static boolean isComplete(File directory) {
        if (!directory.isDirectory()) {
            return false;
        }
        for (Object name : LocalEmbeddingModel.assetNames) {
            if (!new File(directory, (String) name).isFile()) {
                return false;
            }
        }
        return true;
    }
}
