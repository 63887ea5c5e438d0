package unnamed;

import java.io.File;

/** A directory walked top-down: the directory first, then its entries. */
public final class TopDownWalk extends WalkState {
    private boolean rootVisited;
    private File[] files;
    private int index;

    public TopDownWalk(File root) {
        super(root);
    }

    @Override
    public File nextFile() {
        if (!rootVisited) {
            rootVisited = true;
            return root;
        }
        if (files == null) {
            files = root.listFiles();
            if (files == null) {
                files = new File[0];
            }
        }
        return index < files.length ? files[index++] : null;
    }
}
