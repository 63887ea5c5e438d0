package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;

/**
 * A player of one media item on the platform's MediaPlayer, used from the thread that built it.
 * It keeps the playback state its callers read (idle, buffering, ready, ended; play-when-ready),
 * the media's timeline once prepared, the video format and the file's metadata, and tells its
 * listeners of the video size, each state change and errors. Built to handle audio focus, it plays
 * only while it holds the focus (a transient loss suppresses playback, a lasting one pauses it);
 * built to handle audio becoming noisy, it pauses when the headphones are unplugged.
 */
public final class SessionState2 {
    public final Context context;
    public final Looper applicationLooper;
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final ArrayList<PlayerListener> listeners = new ArrayList<>();
    public final PlayerState playbackState = new PlayerState();
    public final PeriodInfo period = new PeriodInfo();
    public final Window2 window = new Window2();
    public MediaItem mediaItem;
    public DecoderFormat videoFormat;
    public TrackMetadata mediaMetadata = TrackMetadata.EMPTY;
    public float speed = 1f;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean released;
    public final AudioManager audioManager;
    public final AudioFocusRequest focusRequest;
    public boolean hasAudioFocus;
    public final boolean handleAudioBecomingNoisy;
    public boolean noisyReceiverRegistered;
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                setPlayWhenReady(false);
            }
        }
    };

    public SessionState2(PlayerBuilder builder) {
        this.context = builder.context;
        this.applicationLooper = Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
        if (builder.audioAttributes != null) {
            this.mediaPlayer.setAudioAttributes(builder.audioAttributes);
        }
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.focusRequest = !builder.handleAudioFocus ? null : new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(builder.audioAttributes)
                .setOnAudioFocusChangeListener(this::onAudioFocusChange, new Handler(this.applicationLooper))
                .build();
        this.handleAudioBecomingNoisy = builder.handleAudioBecomingNoisy;
        this.mediaPlayer.setOnPreparedListener(player -> onPrepared());
        this.mediaPlayer.setOnCompletionListener(player -> setState(4));
        this.mediaPlayer.setOnErrorListener((player, what, extra) -> {
            PlayerError error = new PlayerError("playback failed", what, extra);
            for (PlayerListener listener : new ArrayList<>(this.listeners)) {
                listener.onCueSet(error);
            }
            return true;
        });
    }

    /** Fails when called from another thread than the one the player was built on. */
    public final void checkThread() {
        if (Looper.myLooper() != this.applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public final void addListener(PlayerListener listener) {
        this.listeners.add(listener);
    }

    public final void setMediaItem(MediaItem item) {
        checkThread();
        this.mediaItem = item;
    }

    public final void setSurface(Surface surface) {
        checkThread();
        this.mediaPlayer.setSurface(surface);
    }

    /** Detaches (null) the video output. */
    public final void setVideoOutput(Surface surface) {
        setSurface(surface);
    }

    public final void setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /** Opens the media item and prepares it in the background; the state goes to buffering, then ready. */
    public final void prepare() throws java.io.IOException {
        checkThread();
        if (this.playbackState.state != 1 || this.mediaItem == null) {
            return;
        }
        Uri uri = this.mediaItem.uri;
        this.mediaPlayer.reset();
        if ("file".equals(uri.getScheme())) {
            this.mediaPlayer.setDataSource(uri.getPath());
        } else {
            this.mediaPlayer.setDataSource(this.context, uri);
        }
        readMetadata(uri);
        setState(2);
        this.mediaPlayer.prepareAsync();
    }

    private void readMetadata(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int rotation = 0;
        try {
            retriever.setDataSource(this.context, uri);
            this.mediaMetadata = new TrackMetadata(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST),
                    retriever.getEmbeddedPicture());
            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotationText != null) {
                rotation = Integer.parseInt(rotationText.trim());
            }
        } catch (RuntimeException e) {
            // A file the retriever cannot read carries no metadata; the player still plays it.
            this.mediaMetadata = TrackMetadata.EMPTY;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        this.period.uid = uri;
        this.videoFormat = new DecoderFormat(0, 0, 1f, rotation);
    }

    private void onPrepared() {
        if (this.released) {
            return;
        }
        int duration = this.mediaPlayer.getDuration();
        this.playbackState.timeline = new MediaTimeline(this.mediaItem.uri, duration < 0 ? -9223372036854775807L : duration * 1000L);
        this.playbackState.periodId = new MediaPeriodKey(this.mediaItem.uri, -1, -1);
        int width = this.mediaPlayer.getVideoWidth();
        int height = this.mediaPlayer.getVideoHeight();
        this.videoFormat = new DecoderFormat(width, height, 1f, this.videoFormat == null ? 0 : this.videoFormat.rotationDegrees);
        ScaledPoint videoSize = new ScaledPoint(1f, width, height);
        for (PlayerListener listener : new ArrayList<>(this.listeners)) {
            listener.onEvents(videoSize);
        }
        setState(3);
        if (this.playbackState.playWhenReady) {
            start();
        }
    }

    private void setState(int state) {
        if (this.playbackState.state == state) {
            return;
        }
        this.playbackState.state = state;
        for (PlayerListener listener : new ArrayList<>(this.listeners)) {
            listener.onRepeatMode(state);
        }
    }

    private void onAudioFocusChange(int change) {
        if (this.released) {
            return;
        }
        if (change == AudioManager.AUDIOFOCUS_LOSS) {
            setPlayWhenReady(false);
        } else if (change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            this.playbackState.suppressionReason = 1;
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        } else if (change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            this.mediaPlayer.setVolume(0.2f, 0.2f);
        } else if (change == AudioManager.AUDIOFOCUS_GAIN) {
            this.playbackState.suppressionReason = 0;
            this.mediaPlayer.setVolume(1f, 1f);
            if (this.playbackState.playWhenReady && this.playbackState.state == 3) {
                start();
            }
        }
    }

    /** Gives up the audio focus and the noisy-audio receiver once playback is paused or released. */
    private void abandonAudio() {
        if (this.hasAudioFocus) {
            this.audioManager.abandonAudioFocusRequest(this.focusRequest);
            this.hasAudioFocus = false;
        }
        this.playbackState.suppressionReason = 0;
        if (this.noisyReceiverRegistered) {
            this.context.unregisterReceiver(this.noisyReceiver);
            this.noisyReceiverRegistered = false;
        }
    }

    private void start() {
        if (this.focusRequest != null && !this.hasAudioFocus) {
            // Without the focus the player does not play.
            if (this.audioManager.requestAudioFocus(this.focusRequest) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.playbackState.playWhenReady = false;
                return;
            }
            this.hasAudioFocus = true;
        }
        if (this.playbackState.suppressionReason != 0) {
            return;
        }
        if (this.handleAudioBecomingNoisy && !this.noisyReceiverRegistered) {
            this.context.registerReceiver(this.noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            this.noisyReceiverRegistered = true;
        }
        // A speed set while paused is applied when playback starts: on MediaPlayer a new speed starts playback.
        if (this.speed != 1f) {
            this.mediaPlayer.setPlaybackParams(this.mediaPlayer.getPlaybackParams().setSpeed(this.speed));
        }
        this.mediaPlayer.start();
    }

    public final void setPlayWhenReady(boolean playWhenReady) {
        checkThread();
        this.playbackState.playWhenReady = playWhenReady;
        if (this.playbackState.state != 3) {
            return;
        }
        if (playWhenReady) {
            start();
        } else {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            abandonAudio();
        }
    }

    /** Seeks in the prepared media; an ended player becomes ready again. */
    public final void seekTo(long positionMs) {
        checkThread();
        int state = this.playbackState.state;
        if (state != 3 && state != 4) {
            return;
        }
        this.mediaPlayer.seekTo((int) Math.min(positionMs, Integer.MAX_VALUE));
        if (state == 4) {
            setState(3);
        }
    }

    public final void setPlaybackSpeed(float speed) {
        checkThread();
        this.speed = speed;
        if (this.playbackState.state == 3 && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.setPlaybackParams(this.mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    public final long getCurrentPosition() {
        checkThread();
        int state = this.playbackState.state;
        return (state == 3 || state == 4) ? this.mediaPlayer.getCurrentPosition() : 0L;
    }

    public final boolean isPlayingAd() {
        checkThread();
        return this.playbackState.periodId.isAd();
    }

    /** The ad group of the ad being played, or -1 when playing content. */
    public final int getCurrentAdGroupIndex() {
        checkThread();
        return this.playbackState.periodId.isAd() ? this.playbackState.periodId.adGroupIndex : -1;
    }

    /** The index in its group of the ad being played, or -1 when playing content. */
    public final int getCurrentAdIndexInAdGroup() {
        checkThread();
        return this.playbackState.periodId.isAd() ? this.playbackState.periodId.adIndexInAdGroup : -1;
    }

    /**
     * How far past the position the media is buffered, in microseconds. The platform player reports
     * no buffered span, so none is known: 0.
     */
    public final long getTotalBufferedDurationUs() {
        checkThread();
        return 0L;
    }

    public final MediaTimeline getCurrentTimeline() {
        checkThread();
        return this.playbackState.timeline;
    }

    /** The only item of the timeline is at index 0. */
    public final int getCurrentMediaItemIndex() {
        checkThread();
        return 0;
    }

    /** Stops playback; the player is idle until prepared again. */
    public final void stop() {
        checkThread();
        int state = this.playbackState.state;
        if (state == 3 || state == 4) {
            this.mediaPlayer.stop();
        } else if (state == 2) {
            this.mediaPlayer.reset();
        }
        abandonAudio();
        setState(1);
    }

    public final void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        abandonAudio();
        this.listeners.clear();
        this.playbackState.state = 1;
        this.mediaPlayer.release();
    }
}
