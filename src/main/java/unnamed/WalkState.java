package unnamed;

import java.io.File;

/** One level of a file-tree walk: hands out the files of [root] one by one, then null. */
public abstract class WalkState {
    public final File root;

    protected WalkState(File root) {
        this.root = root;
    }

    public abstract File nextFile();
}
