package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Skips silence in 16-bit PCM audio once enabled: frames whose every sample stays below the
 * threshold are dropped; all other audio passes unchanged. Disabled, it passes everything.
 */
public final class SilenceSkipper implements AudioProcessor {
    public static final short SILENCE_THRESHOLD = 1024;

    public boolean enabled;
    public AudioFormat2 inputFormat = AudioFormat2.NOT_SET;
    public ByteBuffer outputBuffer = EMPTY_BUFFER;
    public boolean inputEnded;
    public long skippedFrames;

    @Override
    public final AudioFormat2 configure(AudioFormat2 inputAudioFormat) throws UnhandledFormatException {
        if (inputAudioFormat.encoding != 2) {
            throw new UnhandledFormatException(inputAudioFormat);
        }
        this.inputFormat = inputAudioFormat;
        return enabled ? inputAudioFormat : AudioFormat2.NOT_SET;
    }

    @Override
    public final boolean isActive() {
        return enabled && inputFormat != AudioFormat2.NOT_SET;
    }

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        int channels = Math.max(1, inputFormat.channelCount);
        ByteBuffer out = ByteBuffer.allocateDirect(inputBuffer.remaining()).order(ByteOrder.nativeOrder());
        ByteBuffer samples = inputBuffer.order(ByteOrder.nativeOrder());
        while (samples.remaining() >= channels * 2) {
            int start = samples.position();
            boolean silent = true;
            for (int channel = 0; channel < channels; channel++) {
                if (Math.abs(samples.getShort()) >= SILENCE_THRESHOLD) {
                    silent = false;
                }
            }
            if (silent) {
                skippedFrames++;
            } else {
                for (int i = start; i < samples.position(); i++) {
                    out.put(samples.get(i));
                }
            }
        }
        out.flip();
        outputBuffer = out;
    }

    @Override
    public final void queueEndOfStream() {
        inputEnded = true;
    }

    @Override
    public final ByteBuffer getOutput() {
        ByteBuffer output = outputBuffer;
        outputBuffer = EMPTY_BUFFER;
        return output;
    }

    @Override
    public final boolean isEnded() {
        return inputEnded && outputBuffer == EMPTY_BUFFER;
    }

    @Override
    public final void flush() {
        outputBuffer = EMPTY_BUFFER;
        inputEnded = false;
    }

    @Override
    public final void reset() {
        flush();
        inputFormat = AudioFormat2.NOT_SET;
        skippedFrames = 0;
    }
}
