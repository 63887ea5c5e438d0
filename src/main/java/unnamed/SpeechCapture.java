package unnamed;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.os.Handler;
import android.os.SystemClock;

import java.util.function.Consumer;

/**
 * The native-media plug-in's voice capture: its thread (ProbeTask kind 3) reads 20 ms frames (320
 * samples at 16 kHz) and feeds their level to the speech gate; the gate's edges, and a read
 * failure, are handed to the plug-in on the main thread, as long as this capture session is still
 * the running one. While
 * a clip plays the gate is ducked.
 */
public final class SpeechCapture {
    public final Handler handler;
    public final Consumer<LifecyclePhase> onEdge;
    public final Consumer<String> onError;
    public volatile AudioRecord record;
    public boolean echoCancelling;
    public AudioEffect echoCanceler;
    public volatile SpeechGate gate;
    public volatile boolean ducking;
    public volatile boolean running;
    public volatile int session;
    public Thread thread;

    public SpeechCapture(Handler handler, Consumer<LifecyclePhase> onEdge, Consumer<String> onError) {
        this.handler = handler;
        this.onEdge = onEdge;
        this.onError = onError;
    }

    /**
     * The capture thread's loop (ProbeTask kind 3), until the capture stops.
     */
    public final void readLoop(AudioRecord source, SpeechGate gate, int session) {
        new ProbeTask(this, source, gate, session, 3).run();
    }

    /**
     * Runs an action of the capture thread of {@code session} on the main thread, unless the
     * capture stopped or restarted meanwhile.
     */
    public final void post(int session, Runnable action) {
        this.handler.post(() -> {
            if (this.running && this.session == session) {
                action.run();
            }
        });
    }

    /**
     * Ducks the gate while a clip plays, so the clip's own sound is not taken for speech.
     */
    public final void setDucking(boolean on) {
        this.ducking = on;
        SpeechGate gate = this.gate;
        if (gate != null) {
            synchronized (gate) {
                gate.seek(SystemClock.elapsedRealtime(), on);
            }
        }
    }

    /**
     * Stops reading and releases the microphone; true when the capture thread ended. Safe to
     * repeat.
     */
    public final boolean stop() {
        this.running = false;
        this.session++;
        AudioRecord record = this.record;
        this.record = null;
        if (record != null) {
            try {
                record.stop();
            } catch (Throwable error) {
                Failures.recordFailure(error);
            }
        }
        Thread thread = this.thread;
        this.thread = null;
        boolean ended = true;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(500L);
            } catch (InterruptedException error) {
                Thread.currentThread().interrupt();
            }
            ended = !thread.isAlive();
        }
        if (record != null) {
            record.release();
        }
        AudioEffect effect = this.echoCanceler;
        this.echoCanceler = null;
        if (effect != null) {
            try {
                effect.release();
            } catch (Throwable error) {
                Failures.recordFailure(error);
            }
        }
        this.gate = null;
        return ended;
    }
}
