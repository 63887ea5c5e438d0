/*
 * Wraps two platform setters as static calls: one attaches a Context to an AudioTrack builder, and
 * the other turns off move animation for window layout params.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.view.WindowManager;

public abstract class PlatformHelper {

    public static void setContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static void disableMoveAnimation(WindowManager.LayoutParams params) {
        params.setCanPlayMoveAnimation(false);
    }
}
