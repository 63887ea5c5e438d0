package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Screenshots taken for the pet overlay: cacheDir/pet_screenshots/<request id>/screenshot.png (or
 * .jpg). A path handed in by an intent is used only when it names such a file.
 */
public final class ScreenshotFiles {
    /** Request folder names: the random UUID each capture request gets. */
    public static final FileNameSanitizer sanitizer =
            new FileNameSanitizer("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");

    /** The single background thread screenshot files are deleted on, made on first use. */
    public static final LazyValue executor = new LazyValue(() -> java.util.concurrent.Executors.newSingleThreadExecutor());

    private ScreenshotFiles() {
    }

    /** The canonical file when path is a file inside cacheDir, else null. */
    public static File resolveInside(File cacheDir, String path) {
        if (path == null) {
            return null;
        }
        try {
            File root = cacheDir.getCanonicalFile();
            File file = new File(path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            // an unresolvable path is no screenshot
        }
        return null;
    }

    /** The screenshot file when path names one in a request folder under cacheDir, else null. */
    public static File findScreenshot(File cacheDir, String path) {
        File file = resolveInside(cacheDir, path);
        if (file == null) {
            return null;
        }
        File requestDir = file.getParentFile();
        File screenshotsDir = requestDir == null ? null : requestDir.getParentFile();
        String name = file.getName();
        if (screenshotsDir == null || !screenshotsDir.getName().equals("pet_screenshots")
                || !sanitizer.matches(requestDir.getName())
                || !(name.equals("screenshot.png") || name.equals("screenshot.jpg"))) {
            return null;
        }
        return file;
    }

    public static boolean deleteRecursively(File dir) {
        return FileIo.deleteRecursively(dir);
    }
}
