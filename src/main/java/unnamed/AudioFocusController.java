/*
 * Bundles what an audio-focus handler needs: the system audio manager, the focus change listener,
 * a context, a listener typed as TaggedLogger2, a mutable focus state and several integer levels.
 * The constructor only stores its arguments and sets starting values, and every field is public.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class AudioFocusController {
    public final AudioManager audioManager;
    public int focusState;
    public final Context context;
    public final TaggedLogger2 listener;

    public final AudioManager.OnAudioFocusChangeListener focusChangeListener;
    public int duckVolumeLevel;
    public int pauseFocusLevel;
    public int lossFocusLevel;
    public boolean focusDelayed;
    public boolean playingRequested;

    public int defaultFocusLevel;

    public AudioFocusRequest focusRequest;

    public AudioFocusController(Context context, TaggedLogger2 listener,
            AudioManager audioManager, AudioManager.OnAudioFocusChangeListener focusChangeListener) {

        // These calls throw NullPointerException at once when context or focusChangeListener is
        // null, so a missing argument fails here and not later; listener and audioManager get no
        // such check.
        context.getClass();
        focusChangeListener.getClass();
        this.context = context;
        this.listener = listener;
        this.audioManager = audioManager;
        this.focusChangeListener = focusChangeListener;
        duckVolumeLevel = 3;
        pauseFocusLevel = 2;
        lossFocusLevel = 2;
        defaultFocusLevel = 1;
    }
}
