package unnamed;

import android.content.Context;
import android.media.AudioTrack;

/** AudioTrack.Builder calls of API 34. */
public final class AudioTrackContextCompat {
    private AudioTrackContextCompat() {
    }

    public static void setContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
}
