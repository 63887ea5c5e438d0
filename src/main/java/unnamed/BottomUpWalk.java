package unnamed;

import java.io.File;

/** A directory walked bottom-up: its entries first, the directory itself last. */
public final class BottomUpWalk extends WalkState {
    private boolean rootVisited;
    private File[] files;
    private boolean failed;
    private int index;

    public BottomUpWalk(File root) {
        super(root);
    }

    @Override
    public File nextFile() {
        if (!failed && files == null) {
            files = root.listFiles();
            if (files == null) {
                failed = true;
            }
        }
        if (files != null && index < files.length) {
            return files[index++];
        }
        if (!rootVisited) {
            rootVisited = true;
            return root;
        }
        return null;
    }
}
