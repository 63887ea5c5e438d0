package unnamed;

import java.io.File;

/**
 * Work on a screenshot file, chosen by kind. Kind 8 deletes the screenshot's request folder, when
 * the path names a screenshot inside the cache directory.
 */
public final class FileTask implements Runnable {
    public final File directory;
    public final String path;
    public final int kind;

    public FileTask(File directory, String path, int kind) {
        this.directory = directory;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public final void run() {
        File file = ScreenshotFiles.findScreenshot(directory, path);
        if (file != null) {
            ScreenshotFiles.deleteRecursively(file.getParentFile());
        }
    }
}
