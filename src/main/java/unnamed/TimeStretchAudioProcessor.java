/*
 * An audio processor that changes the speed, pitch and sample rate of interleaved 16-bit PCM by
 * feeding a Stretcher. configure records the wanted formats and flush applies them by building or
 * resetting the Stretcher. queueInput pushes samples in, getOutput drains processed frames, and
 * queueEndOfStream pads and trims the tail. A flush while active must follow configure before
 * input arrives, since until then there is no Stretcher. reset returns to speed and pitch 1, unset
 * formats and empty buffers.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class TimeStretchAudioProcessor implements AudioProcessor {
    public Stretcher stretcher;
    public ShortBuffer shortBuffer;
    /**
     * Set by configure so the next flush builds a fresh Stretcher for the new formats.
     */
    public boolean formatChanged;
    public float pitch;
    public float speed;
    public boolean ended;
    public AudioFormat2 activeInputFormat;
    /**
     * -1 means keep the input sample rate.
     */
    public int requestedSampleRate;
    public AudioFormat2 outputFormat;
    public AudioFormat2 activeOutputFormat;
    public AudioFormat2 inputFormat;
    public ByteBuffer pendingOutputBuffer;
    public long inputBytes;
    public ByteBuffer buffer;
    public long outputBytes;

    @Override // unnamed.AudioProcessor
    public final boolean isActive() {
        // Active only once an output rate is set, and then only when speed or pitch differs from 1
        // by at least 0.0001 or the output rate differs from the input rate.
        return this.outputFormat.sampleRate != -1 && (!(Math.abs(this.speed - 1.0f) < 1.0E-4f) || !(Math.abs(this.pitch - 1.0f) < 1.0E-4f) || this.outputFormat.sampleRate != this.inputFormat.sampleRate);
    }

    @Override // unnamed.AudioProcessor
    public final boolean isEnded() {
        // Ended only after queueEndOfStream, and only once getOutput has drained every Stretcher
        // frame. With no Stretcher, the end mark alone is enough.
        if (this.ended) {
            Stretcher stretcher = this.stretcher;
            if (stretcher != null) {
                Assertions.checkState(stretcher.outputFrames >= 0);
                if (stretcher.outputFrames * stretcher.channels * 2 == 0) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // unnamed.AudioProcessor
    public final ByteBuffer getOutput() {
        Stretcher stretcher = this.stretcher;
        if (stretcher != null) {
            int channels = stretcher.channels;
            Assertions.checkState(stretcher.outputFrames >= 0);
            // Bytes to drain are frames times channels times 2 bytes per sample; for example, 300
            // stereo frames give 1200 bytes.
            int outputSize = stretcher.outputFrames * channels * 2;
            if (outputSize > 0) {
                // The direct buffer is reused and grows only when too small, and the short view
                // must be rebuilt along with it.
                if (this.buffer.capacity() < outputSize) {
                    ByteBuffer newBuffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
                    this.buffer = newBuffer;
                    this.shortBuffer = newBuffer.asShortBuffer();
                } else {
                    this.buffer.clear();
                    this.shortBuffer.clear();
                }
                ShortBuffer shortBuffer = this.shortBuffer;
                Assertions.checkState(stretcher.outputFrames >= 0);
                // The buffer was sized to fit, so normally every frame is copied. Any frames left
                // over are shifted to the start of outputSamples for the next call.
                int frames = Math.min(shortBuffer.remaining() / channels, stretcher.outputFrames);
                shortBuffer.put(stretcher.outputSamples, 0, frames * channels);
                int remainingFrames = stretcher.outputFrames - frames;
                stretcher.outputFrames = remainingFrames;
                short[] samples = stretcher.outputSamples;
                System.arraycopy(samples, frames * channels, samples, 0, remainingFrames * channels);
                this.outputBytes += outputSize;
                this.buffer.limit(outputSize);
                this.pendingOutputBuffer = this.buffer;
            }
        }
        // The pending buffer is handed out once and then replaced by EMPTY_BUFFER, so a second
        // call with no new output returns an empty buffer.
        ByteBuffer output = this.pendingOutputBuffer;
        this.pendingOutputBuffer = AudioProcessor.EMPTY_BUFFER;
        return output;
    }

    @Override // unnamed.AudioProcessor
    public final void queueInput(ByteBuffer byteBuffer) {
        if (byteBuffer.hasRemaining()) {
            Stretcher stretcher = this.stretcher;
            // Throws if no Stretcher exists, which is the case until flush runs while active.
            stretcher.getClass();
            ShortBuffer shortInput = byteBuffer.asShortBuffer();
            int remaining = byteBuffer.remaining();
            this.inputBytes += remaining;
            int remainingShorts = shortInput.remaining();
            int channels = stretcher.channels;
            int frames = remainingShorts / channels;
            // Grows the sample array so new frames follow those already queued. For example, 4000
            // bytes on 2 channels give 2000 shorts, or 1000 frames, copied from index inputFrames
            // * 2.
            stretcher.samples = stretcher.resize(stretcher.samples, stretcher.inputFrames, frames);
            shortInput.get(stretcher.samples, stretcher.inputFrames * channels, (frames * channels) * 2 / 2);
            stretcher.inputFrames += frames;
            stretcher.processBuffer();
            // The short view does not move the byte buffer, so its position is advanced here by
            // the whole remainder, including any bytes past the last whole frame.
            byteBuffer.position(byteBuffer.position() + remaining);
        }
    }

    @Override // unnamed.AudioProcessor
    public final AudioFormat2 configure(AudioFormat2 format) throws UnhandledFormatException {
        // Only encoding 2 is accepted; any other throws UnhandledFormatException. The channel
        // count carries over, and the rate is the requested one or else the input's. The new
        // formats take effect at the next flush.
        if (format.encoding == 2) {
            int sampleRate = this.requestedSampleRate;
            if (sampleRate == -1) {
                sampleRate = format.sampleRate;
            }
            this.inputFormat = format;
            this.outputFormat = new AudioFormat2(sampleRate, format.channelCount, 2);
            this.formatChanged = true;
            return this.outputFormat;
        }
        throw new UnhandledFormatException(format);
    }

    @Override // unnamed.AudioProcessor
    public final void queueEndOfStream() {
        Stretcher stretcher = this.stretcher;
        if (stretcher != null) {
            int inputFrames = stretcher.inputFrames;
            float speed = stretcher.speed;
            float pitch = stretcher.pitch;
            double rate = stretcher.pitchRatio * pitch;
            int anchor = stretcher.anchor;
            // Expected output for all input so far. Frames past the anchor are divided by speed
            // over pitch, then the anchor and the carried error terms are added. The sum is
            // divided by pitchRatio times pitch and rounded. With 1000 frames, anchor 0, speed 2,
            // pitch 1, pitchRatio 1 and no error, 500 frames are added to those already waiting.
            int expectedOutputFrames = stretcher.outputFrames + ((int) (((((double) (inputFrames - anchor) / (speed / pitch)) + anchor) + stretcher.fractionalError + stretcher.carry) / rate + 0.5d));
            stretcher.fractionalError = 0.0d;
            // Appends twice the overlap length in silent frames so the last real samples pass
            // through processBuffer. Anything produced beyond the expected count is then cut off.
            int padding = stretcher.overlapFrames * 2;
            stretcher.samples = stretcher.resize(stretcher.samples, stretcher.inputFrames, stretcher.inputFrames + padding);
            for (int i = 0; i < padding * stretcher.channels; i++) {
                stretcher.samples[(stretcher.channels * inputFrames) + i] = 0;
            }
            stretcher.inputFrames = padding + stretcher.inputFrames;
            stretcher.processBuffer();
            if (stretcher.outputFrames > expectedOutputFrames) {
                stretcher.outputFrames = Math.max(expectedOutputFrames, 0);
            }
            // Input state is cleared, but output already produced stays for getOutput.
            stretcher.inputFrames = 0;
            stretcher.anchor = 0;
            stretcher.carry = 0;
        }
        this.ended = true;
    }

    @Override // unnamed.AudioProcessor
    public final void flush() {
        // Formats are latched only while active. The byte counters, pending buffer and end flag
        // below reset in every case.
        if (isActive()) {
            AudioFormat2 format = this.inputFormat;
            this.activeInputFormat = format;
            this.activeOutputFormat = this.outputFormat;
            if (this.formatChanged) {
                // A changed format builds a new Stretcher from the input rate and channels, the
                // current speed and pitch, and the output rate. Otherwise the existing Stretcher
                // keeps its arrays, but its positions and error terms are zeroed.
                this.stretcher = new Stretcher(format.sampleRate, format.channelCount, this.speed, this.pitch, this.activeOutputFormat.sampleRate);
            } else {
                Stretcher stretcher = this.stretcher;
                if (stretcher != null) {
                    stretcher.inputFrames = 0;
                    stretcher.outputFrames = 0;
                    stretcher.carry = 0;
                    stretcher.searchBest = 0;
                    stretcher.searchStart = 0;
                    stretcher.anchor = 0;
                    stretcher.searchEnd = 0;
                    stretcher.overlapSum = 0;
                    stretcher.bestOffset = 0;
                    stretcher.maxOffset = 0;
                    stretcher.fractionalError = 0.0d;
                }
            }
        }
        this.pendingOutputBuffer = AudioProcessor.EMPTY_BUFFER;
        this.inputBytes = 0L;
        this.outputBytes = 0L;
        this.ended = false;
    }

    @Override // unnamed.AudioProcessor
    public final void reset() {
        this.speed = 1.0f;
        this.pitch = 1.0f;
        AudioFormat2 notSet = AudioFormat2.NOT_SET;
        this.inputFormat = notSet;
        this.outputFormat = notSet;
        this.activeInputFormat = notSet;
        this.activeOutputFormat = notSet;
        ByteBuffer empty = AudioProcessor.EMPTY_BUFFER;
        this.buffer = empty;
        this.shortBuffer = empty.asShortBuffer();
        this.pendingOutputBuffer = empty;
        this.requestedSampleRate = -1;
        this.formatChanged = false;
        // Dropping the Stretcher means a flush while active must come before input is queued
        // again.
        this.stretcher = null;
        this.inputBytes = 0L;
        this.outputBytes = 0L;
        this.ended = false;
    }
}
