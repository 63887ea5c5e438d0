package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Kind 19: a screenshot saved after its request had already ended (timed out or failed) is not
 * handed to anyone, so its request folder under the cache is deleted.
 */
public final class DispatchRunnable3 implements Runnable {
    public final Context context;
    public final String path;
    public final int kind;

    public DispatchRunnable3(Context context, String path, int kind) {
        this.context = context;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public final void run() {
        File screenshot = ScreenshotFiles.findScreenshot(context.getCacheDir(), path);
        if (screenshot != null) {
            ScreenshotFiles.deleteRecursively(screenshot.getParentFile());
        }
    }
}
