/*
 * Records short voice clips from the microphone on a background thread and turns them into 16 kHz
 * mono 16-bit WAV bytes. start tries each audio source with each candidate rate until an
 * AudioRecord initializes and records. stop clears the recording flag, stops the recorder, waits
 * briefly for the thread and releases the recorder. getWavBytes stops, rethrows any stored capture
 * error, and encodes the buffered PCM, box-averaging it down to 16 kHz when another rate was used.
 * lock guards the recording flag and error; pcmBuffer is guarded by its own monitor.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A short voice recorder: [start] begins recording, [stop] ends it,
 * [getWavBytes] stops and returns the captured audio as 16 kHz mono
 * PCM-16 WAV, and [clearBuffer] drops any buffered audio.
 *
 * Recording uses the first source and rate that work; audio captured
 * at another rate is resampled to 16 kHz.
 */
public final class MicrophoneRecorder {
    /**
     * Upper bound for joining the capture thread. If the thread outlives it, stop returns false.
     */
    private static final long STOP_JOIN_TIMEOUT_MILLIS = 1_000L;

    /**
     * Audio sources, tried in this order.
     */
    private static final int[] SOURCES = {
        MediaRecorder.AudioSource.VOICE_RECOGNITION,
        MediaRecorder.AudioSource.MIC,
    };

    /**
     * Tried in this order for each source, so 16000 wins when supported and no resampling is
     * needed.
     */
    private static final int[] CANDIDATE_RATES = { 16000, 48000, 44100 };
    private static final int TARGET_SAMPLE_RATE = 16_000;

    public final int audioSource;
    public final Function1 onStarted;
    public final Function0 onData;
    public final Function0 onError;
    public final Function0 onStopped;

    /**
     * Raw little-endian 16-bit PCM at sampleRate. Reads and resets synchronize on the buffer
     * itself, not on lock.
     */
    public final ByteArrayOutputStream pcmBuffer = new ByteArrayOutputStream();
    /**
     * Guards recording and captureError together, so fail and stop never interleave their updates.
     */
    public final Object lock = new Object();

    /**
     * The rate the live recorder opened with; getWavBytes compares it with 16 kHz to decide
     * whether to resample.
     */
    public int sampleRate = TARGET_SAMPLE_RATE;
    public AudioRecord recorder;
    public Thread recordThread;

    /**
     * Volatile so checks made outside lock still see the latest value.
     */
    public volatile boolean recording;

    /**
     * Set only by fail while a take is live, and read by getWavBytes under lock.
     */
    public IOException captureError;

    public MicrophoneRecorder(int audioSource, Function1 onStarted, Function0 onData,
            Function0 onError, Function0 onStopped) {
        this.audioSource = audioSource;
        this.onStarted = onStarted;
        this.onData = onData;
        this.onError = onError;
        this.onStopped = onStopped;
    }

    /**
     * Stop recording and discard any buffered audio.
     */
    public final void clearBuffer() {
        // Stopping first means the buffer is reset only after the capture thread has been asked to
        // end.
        this.stop();
        synchronized (this.pcmBuffer) {
            this.pcmBuffer.reset();
        }
    }

    public final void fail(IOException error) {
        synchronized (this.lock) {
            // Only the first failure of a live take is stored and reported; later calls return
            // silently.
            if (!this.recording) {
                return;
            }

            this.captureError = error;
            this.recording = false;
        }

        // The callback runs after the lock is released.
        this.onError.invoke();
    }

    /**
     * Stop the current take and encode the captured audio,
     * or null if it was too short to be meaningful.
     *
     * @throws IOException if microphone capture failed
     */
    public final byte[] getWavBytes() {
        // stop is false when the capture thread is still alive after the join timeout. In that
        // case no audio is returned.
        if (!this.stop()) {
            Logger3.warn("Microphone capture did not stop");
            return null;
        }

        IOException error;
        synchronized (this.lock) {
            error = this.captureError;
        }

        if (error != null) {
            // sneakyThrow throws the IOException itself. The outer throw only satisfies Java's
            // rule that the expression must end the branch.
            throw MicrophoneRecorder.<RuntimeException>sneakyThrow(error);
        }

        byte[] pcm;
        synchronized (this.pcmBuffer) {
            pcm = this.pcmBuffer.toByteArray();
        }

        // Less than one 16-bit sample: nothing to send.
        if (pcm.length < 2) {
            return null;
        }

        // Audio already at 16 kHz goes to WavEncoder without resampling.
        if (this.sampleRate == TARGET_SAMPLE_RATE) {
            return WavEncoder.toWav(pcm);
        }

        // Two bytes per sample. An odd trailing byte is dropped.
        int sourceCount = pcm.length / 2;
        short[] sourceSamples = new short[sourceCount];
        ByteBuffer
            .wrap(pcm)
            .order(ByteOrder.LITTLE_ENDIAN)
            .asShortBuffer()
            .get(sourceSamples);

        // The long product avoids int overflow. For example, 96000 samples at 48000 Hz give 96000
        // * 16000 / 48000 = 32000 output samples.
        int targetCount = (int) ((long) sourceCount
            * TARGET_SAMPLE_RATE
            / this.sampleRate);

        short[] targetSamples = new short[targetCount];
        // Source samples per output sample: 3.0 at 48000 Hz and 2.75625 at 44100 Hz.
        double sourceStep = (double) this.sampleRate
            / TARGET_SAMPLE_RATE;

        for (int target = 0; target < targetCount; target++) {
            // Each output sample averages the source window from floor(target*step) to
            // floor((target+1)*step). At 44100 Hz, output 0 averages source samples 0 and 1, and
            // output 1 averages samples 2 to 4.
            int start = (int) (target * sourceStep);
            int end = (int) ((target + 1) * sourceStep);

            // start always stays below sourceCount for target < targetCount. This clamp therefore
            // keeps each window in range and at least one sample long, so the division below never
            // sees zero.
            end = Math.min(sourceCount,
                Math.max(start + 1, end));

            long sum = 0;
            for (int index = start; index < end; index++) {
                sum += sourceSamples[index];
            }

            // Integer division truncates toward zero, and a 16-bit average always fits back into a
            // short.
            sum /= end - start;
            targetSamples[target] = (short) sum;
        }

        int dataSize = targetCount * 2;
        // A 44-byte canonical WAV header followed by the samples.
        ByteBuffer wav = ByteBuffer
            .allocate(44 + dataSize)
            .order(ByteOrder.LITTLE_ENDIAN);

        Charset headerCharset = StandardCharsets.US_ASCII;
        wav.put("RIFF".getBytes(headerCharset));
        // The RIFF size counts everything after its own eight bytes: 36 header bytes plus the
        // data.
        wav.putInt(36 + dataSize);
        wav.put("WAVE".getBytes(headerCharset));
        wav.put("fmt ".getBytes(headerCharset));
        // fmt chunk of 16 bytes: PCM format 1, one channel, 16000 Hz, 32000 bytes per second,
        // 2-byte blocks, 16 bits per sample.
        wav.putInt(16);
        wav.putShort((short) 1);
        wav.putShort((short) 1);
        wav.putInt(TARGET_SAMPLE_RATE);
        wav.putInt(TARGET_SAMPLE_RATE * 2);
        wav.putShort((short) 2);
        wav.putShort((short) 16);
        wav.put("data".getBytes(headerCharset));
        wav.putInt(dataSize);

        for (short sample : targetSamples) {
            wav.putShort(sample);
        }

        return wav.array();
    }

    /**
     * Begin capturing from the mic.
     *
     * @return true once recording is live, false if no source
     *  and rate combination could start recording
     */
    public final boolean start() {
        // Source order outranks rate order. Every rate is tried with VOICE_RECOGNITION before MIC
        // is tried at all.
        for (int source : SOURCES) {
            for (int rate : CANDIDATE_RATES) {
                int minBuffer = AudioRecord
                    .getMinBufferSize(rate,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                // getMinBufferSize reports an unsupported configuration as a non-positive error
                // code, so that pair is skipped.
                if (minBuffer <= 0) {
                    continue;
                }

                // At least 200 ms of 16-bit mono. At 16000 Hz that is 16000 / 5 * 2 = 6400 bytes.
                int bufferSize = Math.max(minBuffer,
                    rate / 5 * 2);

                AudioRecord candidate;
                try {
                    candidate = new AudioRecord(source,
                        rate,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);
                } catch (Throwable error) {
                    candidate = null;
                }

                if (candidate == null) {
                    continue;
                }

                // A candidate that did not initialize is released at once, so no failed attempt
                // keeps native resources.
                if (candidate.getState() != AudioRecord.STATE_INITIALIZED) {
                    candidate.release();
                    continue;
                }

                boolean started;
                try {
                    candidate.startRecording();
                    started = true;
                } catch (Throwable error) {
                    started = false;
                }

                // startRecording can return without throwing yet leave the recorder idle, so the
                // recording state is checked as well.
                if (!started
                    || candidate.getRecordingState()
                        != AudioRecord.RECORDSTATE_RECORDING) {

                    candidate.release();
                    continue;
                }

                this.recorder = candidate;
                this.sampleRate = rate;

                // The flag is set under lock before the capture thread starts.
                synchronized (this.lock) {
                    this.recording = true;
                }

                Thread thread = new Thread(new TaskRunnable(19, this),
                    "dsh-voice-recorder");

                thread.start();
                this.recordThread = thread;

                return true;
            }
        }

        return false;
    }

    /**
     * Stop the current take and release the recorder.
     *
     * @return true if the capture thread is no longer running
     */
    public final boolean stop() {
        // The flag is cleared first and under lock, so fail can no longer record an error for this
        // take.
        synchronized (this.lock) {
            this.recording = false;
        }

        AudioRecord currentRecorder = this.recorder;
        this.recorder = null;

        // Each shutdown step catches and logs its own failure, so a throwing stop or join still
        // lets the later steps run.
        try {
            if (currentRecorder != null) {
                currentRecorder.stop();
            }
        } catch (Throwable error) {
            Failures.logFailure(error);
        }

        Thread currentThread = this.recordThread;

        try {
            if (currentThread != null) {
                currentThread.join(STOP_JOIN_TIMEOUT_MILLIS);
            }
        } catch (Throwable error) {
            Failures.logFailure(error);
        }

        this.recordThread = null;

        try {
            if (currentRecorder != null) {
                // Release comes after the join attempt and runs even when the join timed out.
                currentRecorder.release();
            }
        } catch (Throwable error) {
            Failures.logFailure(error);
        }

        // true when no thread existed or it ended within the timeout.
        return currentThread == null
            || !currentThread.isAlive();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the original Throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}
