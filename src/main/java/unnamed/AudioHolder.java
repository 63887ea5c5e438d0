package unnamed;

import android.media.AudioManager;

/** The audio manager shared by the audio parts, set when audio is first set up. */
public abstract class AudioHolder {
    public static volatile AudioManager audioManager;
}
