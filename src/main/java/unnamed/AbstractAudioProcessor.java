package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A base class for {@link AudioProcessor} implementations.
 */
public abstract class AbstractAudioProcessor implements AudioProcessor {

    /**
     * The current input audio format.
     */
    public AudioFormat2 inputAudioFormat;

    /**
     * The current output audio format.
     */
    public AudioFormat2 outputAudioFormat;

    /**
     * The pending input audio format, which is the input audio format for the next flush.
     */
    public AudioFormat2 pendingInputAudioFormat;

    /**
     * The pending output audio format, which is the output audio format for the next flush.
     */
    public AudioFormat2 pendingOutputAudioFormat;
    /**
     * Whether {@link #queueEndOfStream()} has been called since the last {@link #flush()} or {@link #reset()}.
     */
    public boolean inputEnded;
    /**
     * Reusable backing storage; outputBuffer is either EMPTY_BUFFER or this same buffer after
     * replaceOutputBuffer.
     */
    public ByteBuffer buffer;
    public ByteBuffer outputBuffer;

    /**
     * Creates a new audio processor.
     */
    public AbstractAudioProcessor() {
        buffer = EMPTY_BUFFER;
        outputBuffer = EMPTY_BUFFER;
        inputAudioFormat = AudioFormat2.NOT_SET;
        outputAudioFormat = AudioFormat2.NOT_SET;
        pendingInputAudioFormat = AudioFormat2.NOT_SET;
        pendingOutputAudioFormat = AudioFormat2.NOT_SET;
    }

    /**
     * Called when the processor is configured for a new input audio format.
     *
     * @param inputAudioFormat Input audio format.
     * @return The output audio format of this processor, or {@link AudioFormat2#NOT_SET} if it is inactive.
     */
    public abstract AudioFormat2 onConfigure(AudioFormat2 inputAudioFormat) throws UnhandledFormatException;

    @Override
    public boolean isActive() {
        // Reads the pending format, so a configure call changes isActive at once, before any
        // flush.
        return pendingOutputAudioFormat != AudioFormat2.NOT_SET;
    }

    @Override
    public final AudioFormat2 configure(AudioFormat2 inputAudioFormat)
            throws UnhandledFormatException {
        // Only the pending formats change here; inputAudioFormat and outputAudioFormat take them
        // on the next flush.
        this.pendingInputAudioFormat = inputAudioFormat;
        this.pendingOutputAudioFormat = onConfigure(inputAudioFormat);
        return isActive() ? pendingOutputAudioFormat : AudioFormat2.NOT_SET;
    }

    @Override
    public boolean isEnded() {
        // Ended needs both end of input and that getOutput has already handed out the last buffer.
        return inputEnded && outputBuffer == EMPTY_BUFFER;
    }

    @Override
    public final void queueEndOfStream() {
        // Set before the hook so a subclass draining in onQueueEndOfStream already sees input as
        // ended.
        inputEnded = true;
        onQueueEndOfStream();
    }

    @Override
    public ByteBuffer getOutput() {
        // Each output buffer is handed out once; a second call without new output returns
        // EMPTY_BUFFER.
        ByteBuffer outputBuffer = this.outputBuffer;
        this.outputBuffer = EMPTY_BUFFER;
        return outputBuffer;
    }

    @Override
    public final void flush() {
        // Unlike reset, the backing buffer is kept so its allocation can be reused.
        outputBuffer = EMPTY_BUFFER;
        inputEnded = false;
        inputAudioFormat = pendingInputAudioFormat;
        outputAudioFormat = pendingOutputAudioFormat;
        onFlush();
    }

    @Override
    public final void reset() {
        outputBuffer = EMPTY_BUFFER;
        inputEnded = false;
        // Dropping the buffer makes the next replaceOutputBuffer allocate afresh.
        buffer = EMPTY_BUFFER;
        inputAudioFormat = AudioFormat2.NOT_SET;
        outputAudioFormat = AudioFormat2.NOT_SET;
        pendingInputAudioFormat = AudioFormat2.NOT_SET;
        pendingOutputAudioFormat = AudioFormat2.NOT_SET;
        onReset();
    }

    /**
     * Called when {@link #queueEndOfStream()} is called. A subclass can override this method to drain
     * any data remaining in the processor, and to add any additional output to {@link #outputBuffer}.
     */
    public void onQueueEndOfStream() {
        // Do nothing.
    }

    /**
     * Called when the processor is flushed.
     */
    public void onFlush() {
        // Do nothing.
    }

    /**
     * Called when the processor is reset. If {@link #configure} has been called before the reset,
     * {@link #isActive()} will return false when reset ends.
     */
    public void onReset() {
        // Do nothing.
    }

    /**
     * Replaces the current {@link #outputBuffer} with one able to store at least {@code size} bytes.
     * After calling this method the buffer's contents have been discarded and its position has been
     * reset.
     */
    public final ByteBuffer replaceOutputBuffer(int size) {
        // The buffer only grows: a smaller request reuses the larger direct, native-order buffer.
        if (buffer.capacity() < size) {
            buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            // clear sets the limit to the full capacity, which can exceed size.
            buffer.clear();
        }
        outputBuffer = buffer;
        return outputBuffer;
    }
}
