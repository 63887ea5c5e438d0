package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The neural speech gate of a voice call. The voice-activity model scores every 512 samples;
 * speech starts after three speech windows in a row (six while the assistant plays and no echo
 * canceller runs). Once the user has been quiet for the preset's doneMs, the turn model scores
 * the last 8 s of the utterance on the executor (DispatchTask kind 1): a finished turn ends the
 * speech, an unfinished one waits for more; after forceMs of quiet, or when the turn model fails
 * after hangoverMs, the speech ends anyway.
 */
public final class SpeechDetector implements AudioHandle {
    private static final int TURN_SAMPLES = 128000;
    private static final float SPEECH_PROBABILITY = 0.5f;
    private static final float SILENCE_PROBABILITY = 0.35f;

    public final SileroVadModel vad;
    public final AudioPreprocessor scorer;
    public final boolean echoCancel;
    public final Executor executor;
    public final float[] input = new float[TURN_SAMPLES];
    public final AtomicReference<SpeechResult> resultRef = new AtomicReference<>();
    public TimeoutPreset mode = TimeoutPreset.NORMAL;
    private final short[] window = new short[SileroVadModel.WINDOW];
    private int windowFill;
    private final short[] utterance = new short[TURN_SAMPLES];
    private int utteranceFill;
    private float probability;
    private int speechWindows;
    private boolean active;
    private boolean playing;
    private long quietMs;
    private long requestId;
    private boolean requestPending;

    public SpeechDetector(SileroVadModel vad, AudioPreprocessor scorer, boolean echoCancel, Executor executor) {
        this.vad = vad;
        this.scorer = scorer;
        this.echoCancel = echoCancel;
        this.executor = executor;
    }

    @Override
    public LifecyclePhase decode(short[] frame, double levelDb, long now) {
        boolean windowScored = false;
        for (short sample : frame) {
            this.window[this.windowFill++] = sample;
            if (this.windowFill == SileroVadModel.WINDOW) {
                this.windowFill = 0;
                try {
                    this.probability = this.vad.process(this.window);
                } catch (Exception error) {
                    Failures.recordFailure(error);
                    this.probability = 0.0f;
                }
                windowScored = true;
            }
        }
        if (!this.active) {
            if (windowScored) {
                this.speechWindows = this.probability >= SPEECH_PROBABILITY ? this.speechWindows + 1 : 0;
            }
            int needed = this.playing && !this.echoCancel ? 6 : 3;
            if (this.speechWindows < needed) {
                return LifecyclePhase.NONE;
            }
            this.active = true;
            this.speechWindows = 0;
            this.quietMs = 0L;
            this.utteranceFill = 0;
            keep(frame);
            return LifecyclePhase.START;
        }
        keep(frame);
        if (this.probability >= SILENCE_PROBABILITY) {
            // Speech again: a turn check on the way is outdated.
            this.quietMs = 0L;
            this.requestPending = false;
            this.requestId++;
            return LifecyclePhase.NONE;
        }
        this.quietMs += 20L;
        SpeechResult result = this.resultRef.get();
        if (this.requestPending && result != null && result.id == this.requestId) {
            this.requestPending = false;
            if (result.error == null && result.score >= 0.5f) {
                return end();
            }
            if (result.error != null && this.quietMs >= this.mode.getHangoverMs()) {
                return end();
            }
        }
        if (this.quietMs >= this.mode.getForceMs()) {
            return end();
        }
        if (this.quietMs >= this.mode.getDoneMs() && !this.requestPending && (result == null || result.id != this.requestId)) {
            // The utterance is right-aligned in the 8 s input, zeros before it.
            int count = Math.min(this.utteranceFill, TURN_SAMPLES);
            java.util.Arrays.fill(this.input, 0, TURN_SAMPLES - count, 0.0f);
            for (int i = 0; i < count; i++) {
                this.input[TURN_SAMPLES - count + i] = this.utterance[this.utteranceFill - count + i] / 32768.0f;
            }
            this.requestPending = true;
            this.executor.execute(new DispatchTask(this.requestId, this));
        }
        return LifecyclePhase.NONE;
    }

    private void keep(short[] frame) {
        if (this.utteranceFill + frame.length > TURN_SAMPLES) {
            int drop = this.utteranceFill + frame.length - TURN_SAMPLES;
            System.arraycopy(this.utterance, drop, this.utterance, 0, this.utteranceFill - drop);
            this.utteranceFill -= drop;
        }
        System.arraycopy(frame, 0, this.utterance, this.utteranceFill, frame.length);
        this.utteranceFill += frame.length;
    }

    private LifecyclePhase end() {
        this.active = false;
        this.quietMs = 0L;
        this.speechWindows = 0;
        this.requestPending = false;
        this.requestId++;
        return LifecyclePhase.END;
    }

    @Override
    public void setListener(TimeoutPreset mode) {
        this.mode = mode;
    }

    @Override
    public void seek(long now, boolean playing) {
        this.playing = playing;
    }

    @Override
    public void reset() {
        this.active = false;
        this.quietMs = 0L;
        this.speechWindows = 0;
        this.windowFill = 0;
        this.utteranceFill = 0;
        this.requestPending = false;
        this.requestId++;
        this.vad.reset();
    }

    @Override
    public void close() {
        if (this.executor instanceof ExecutorService) {
            ((ExecutorService) this.executor).shutdownNow();
        }
        try {
            this.vad.close();
            this.scorer.close();
        } catch (Exception error) {
            Failures.recordFailure(error);
        }
    }
}
