package unnamed;

import android.content.Context;
import android.media.AudioAttributes;

/** The settings a player is built from; a builder is used for one player only. */
public final class PlayerBuilder {
    public final Context context;
    public AudioAttributes audioAttributes;
    public boolean handleAudioFocus;
    public boolean handleAudioBecomingNoisy;
    public boolean buildCalled;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
