package unnamed;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A hands-free voice call: the microphone is read in 20 ms frames by its capture thread
 * (ProbeTask kind 1), which detects the user's turns with the speech gate made by
 * {@link #handleFactory} and reports them, through {@link #dispatch}, on the main thread. Each
 * start bumps {@link #generation}; work of an older capture thread is dropped.
 */
public final class SpeechCallSession {
    public final Handler handler;
    public final BackgroundStateNotifier notifier;
    /**
     * Makes the speech gate; its argument tells whether echo cancellation really is on.
     */
    public final Function1 handleFactory;
    public final ArrayList<AudioEffect> effects = new ArrayList<>();
    public volatile boolean bargeIn = true;
    public volatile TimeoutPreset pause = TimeoutPreset.NORMAL;
    public volatile AudioHandle audio;
    public volatile boolean muted;
    public int muteChanges;
    public boolean echoCancel;
    public AudioRecord recorder;
    public volatile boolean playbackActive;
    public volatile boolean running;
    public volatile int generation;
    public Thread thread;

    public SpeechCallSession(Handler handler, BackgroundStateNotifier notifier, Function1 handleFactory) {
        this.handler = handler;
        this.notifier = notifier;
        this.handleFactory = handleFactory;
    }

    /**
     * Runs an action of the capture thread of {@code generation} on the main thread, unless the
     * call stopped or restarted meanwhile.
     */
    public final void dispatch(int generation, Function0 action) {
        this.handler.post(() -> {
            if (this.running && this.generation == generation) {
                action.invoke();
            }
        });
    }

    /**
     * Ends capture: the thread sees running false, the recorder is stopped and released, and the
     * effects and the gate are let go. Safe to repeat.
     */
    public final void stop() {
        this.running = false;
        this.generation++;
        AudioRecord recorder = this.recorder;
        this.recorder = null;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable error) {
                Failures.recordFailure(error);
            }
        }
        Thread thread = this.thread;
        this.thread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(500L);
            } catch (InterruptedException error) {
                Thread.currentThread().interrupt();
            }
        }
        if (recorder != null) {
            recorder.release();
        }
        release();
    }

    /**
     * Releases the audio effects and closes the speech gate.
     */
    public final void release() {
        for (AudioEffect effect : this.effects) {
            try {
                effect.release();
            } catch (Throwable error) {
                Failures.recordFailure(error);
            }
        }
        this.effects.clear();
        AudioHandle audio = this.audio;
        this.audio = null;
        if (audio != null) {
            synchronized (audio) {
                audio.close();
            }
        }
    }

    /**
     * Appends one frame of samples to an utterance as 16-bit little-endian PCM.
     */
    public static void appendFrame(ByteBuffer frameBytes, ByteArrayOutputStream out, short[] frame) {
        frameBytes.clear();
        for (short sample : frame) {
            frameBytes.putShort(sample);
        }
        out.write(frameBytes.array(), 0, frame.length * 2);
    }
}
