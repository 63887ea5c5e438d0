package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.nio.FloatBuffer;
import java.nio.LongBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The Silero voice-activity model at 16 kHz: each call scores one window of 512 samples, read
 * with the 64 samples before it, and carries the model's recurrent state to the next window.
 */
public final class SileroVadModel implements AutoCloseable {
    public static final int WINDOW = 512;
    public static final int CONTEXT = 64;

    public final OrtSession session;
    public final float[] state = new float[2 * 128];
    public final float[] context = new float[CONTEXT];

    public SileroVadModel(byte[] model) throws OrtException {
        this.session = OnnxUtils.createSession2(model);
    }

    /**
     * The probability (0 to 1) that the window holds speech.
     */
    public final float process(short[] window) throws OrtException {
        OrtEnvironment env = OrtEnvironment.getEnvironment();
        float[] samples = new float[CONTEXT + WINDOW];
        System.arraycopy(this.context, 0, samples, 0, CONTEXT);
        for (int i = 0; i < WINDOW; i++) {
            samples[CONTEXT + i] = window[i] / 32768.0f;
        }
        System.arraycopy(samples, WINDOW, this.context, 0, CONTEXT);
        Map<String, OnnxTensor> inputs = new HashMap<>();
        try {
            inputs.put("input", OnnxTensor.createTensor(env, FloatBuffer.wrap(samples), new long[]{1, CONTEXT + WINDOW}));
            inputs.put("state", OnnxTensor.createTensor(env, FloatBuffer.wrap(this.state.clone()), new long[]{2, 1, 128}));
            inputs.put("sr", OnnxTensor.createTensor(env, LongBuffer.wrap(new long[]{16000L}), new long[]{1}));
            try (OrtSession.Result result = this.session.run(inputs)) {
                float probability = ((float[][]) result.get(0).getValue())[0][0];
                float[][][] nextState = (float[][][]) result.get(1).getValue();
                for (int layer = 0; layer < 2; layer++) {
                    System.arraycopy(nextState[layer][0], 0, this.state, layer * 128, 128);
                }
                return probability;
            }
        } finally {
            for (OnnxTensor tensor : inputs.values()) {
                tensor.close();
            }
        }
    }

    /**
     * Forgets the recurrent state and the context, as before the first window.
     */
    public final void reset() {
        java.util.Arrays.fill(this.state, 0.0f);
        java.util.Arrays.fill(this.context, 0.0f);
    }

    @Override
    public final void close() throws OrtException {
        this.session.close();
    }
}
