package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;

/**
 * Plays one audio clip file at a time with MediaPlayer, holding transient audio focus (others may
 * duck) while it plays. Each opened clip gets a new id, so callbacks of an earlier clip are
 * ignored. The listener hears when playback starts, completes, fails or loses focus.
 */
public final class PlaybackController {
    public static final Object Companion = new Object();

    /**
     * Speech-like media: usage media (1), content type speech (1).
     */
    public static final AudioAttributes CLIP_ATTRIBUTES = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();

    public interface Listener {
        void onStarted();

        void onCompleted();

        void reportError(String code);

        /** The clip stopped, or could not start, because audio focus was lost or refused. */
        void reportFocusLoss(String reason);
    }

    public final Context context;
    public final Listener listener;
    public MediaPlayer androidPlayer;
    public File mediaSource;
    public AudioFocusRequest focusRequest;
    public int currentGeneration;
    public boolean prepared;
    public boolean wantPlay;
    public boolean playing;

    public PlaybackController(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Opens the clip and starts it as soon as it is prepared.
     */
    public final boolean play(File file) {
        if (!open(file)) {
            return false;
        }
        this.wantPlay = true;
        return true;
    }

    /**
     * Replaces the current clip with this one, prepared but not started; false when the file
     * cannot be opened.
     */
    public final boolean open(File file) {
        reset();
        int id = this.currentGeneration + 1;
        this.currentGeneration = id;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(CLIP_ATTRIBUTES);
            player.setDataSource(file.getPath());
            player.setOnCompletionListener(new PlaybackCompletionListener(id, this));
            player.setOnErrorListener(new PlayerErrorListener(id, this));
            player.setOnPreparedListener(new MediaPlayerPreparedListener(id, this));
            this.androidPlayer = player;
            this.mediaSource = file;
            player.prepareAsync();
            return true;
        } catch (Throwable error) {
            Failures.logFailure(error);
            this.androidPlayer = null;
            this.mediaSource = null;
            player.release();
            return false;
        }
    }

    /**
     * True when the current clip holds transient focus (others may duck), asked for here when it
     * is not held yet.
     */
    public final boolean hasFocus() {
        if (this.focusRequest != null) {
            return true;
        }
        AudioManager manager = (AudioManager) this.context.getSystemService(AudioManager.class);
        if (manager == null) {
            return true;
        }
        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).setAudioAttributes(CLIP_ATTRIBUTES).setOnAudioFocusChangeListener(new AudioFocusListener2(this.currentGeneration, this)).build();
        if (manager.requestAudioFocus(request) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return false;
        }
        this.focusRequest = request;
        return true;
    }

    public final void stop() {
        reset();
    }

    /**
     * Stops and releases the clip; false when releasing it failed.
     */
    public final boolean close() {
        try {
            reset();
            return true;
        } catch (Throwable error) {
            Failures.logFailure(error);
            return false;
        }
    }

    /**
     * The clip ran to its end: the player and the focus are let go.
     */
    public final void stopPlayback() {
        reset();
    }

    public final void reset() {
        MediaPlayer player = this.androidPlayer;
        this.androidPlayer = null;
        this.mediaSource = null;
        this.prepared = false;
        this.wantPlay = false;
        this.playing = false;
        if (player != null) {
            try {
                player.stop();
            } catch (Throwable error) {
                Failures.logFailure(error);
            }
            player.release();
        }
        releaseFocus();
    }

    /**
     * Gives the audio focus of the clip back.
     */
    public final void releaseFocus() {
        AudioFocusRequest request = this.focusRequest;
        this.focusRequest = null;
        if (request != null) {
            AudioManager manager = (AudioManager) this.context.getSystemService(AudioManager.class);
            if (manager != null) {
                manager.abandonAudioFocusRequest(request);
            }
        }
    }
}
