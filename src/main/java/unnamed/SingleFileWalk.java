package unnamed;

import java.io.File;

/** A walk whose root is a plain file: yields the file once. */
public final class SingleFileWalk extends WalkState {
    private boolean visited;

    public SingleFileWalk(File root) {
        super(root);
    }

    @Override
    public File nextFile() {
        if (visited) {
            return null;
        }
        visited = true;
        return root;
    }
}
