package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Calls of API level 27 and up, kept apart from their callers' older paths.
 */
public final class WindowHelper {
    private WindowHelper() {
    }

    /**
     * Shows the activity over the lock screen and turns the screen on for it.
     */
    public static void showOverLockscreen(Activity activity) {
        activity.setShowWhenLocked(true);
        activity.setTurnScreenOn(true);
    }

    /**
     * The frame nearest the start of the video, scaled to fit width x height (option 2 is
     * OPTION_CLOSEST_SYNC).
     */
    public static Bitmap retrieveFrame(MediaMetadataRetriever retriever, int width, int height) {
        return retriever.getScaledFrameAtTime(0L, 2, width, height);
    }
}
