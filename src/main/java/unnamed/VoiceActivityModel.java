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
 * A voice activity model (Silero style) run with ONNX Runtime: each 512-sample frame at 16 kHz gives
 * the probability that it holds speech; the model's recurrent state carries over between frames.
 */
public final class VoiceActivityModel implements AutoCloseable {
    public final OrtEnvironment environment = OrtEnvironment.getEnvironment();
    public final OrtSession session;
    public float[] state = new float[2 * 128];

    public VoiceActivityModel(byte[] model) throws OrtException {
        this.session = environment.createSession(model, new OrtSession.SessionOptions());
    }

    public final float process(short[] frame) throws OrtException {
        float[] input = new float[frame.length];
        for (int i = 0; i < frame.length; i++) {
            input[i] = frame[i] / 32768.0F;
        }
        Map<String, OnnxTensor> inputs = new HashMap<>();
        try {
            inputs.put("input", OnnxTensor.createTensor(environment, FloatBuffer.wrap(input), new long[]{1, frame.length}));
            inputs.put("state", OnnxTensor.createTensor(environment, FloatBuffer.wrap(state), new long[]{2, 1, 128}));
            inputs.put("sr", OnnxTensor.createTensor(environment, LongBuffer.wrap(new long[]{16000}), new long[]{1}));
            try (OrtSession.Result result = session.run(inputs)) {
                float probability = ((float[][]) result.get(0).getValue())[0][0];
                float[][][] next = (float[][][]) result.get(1).getValue();
                for (int a = 0; a < 2; a++) {
                    System.arraycopy(next[a][0], 0, state, a * 128, 128);
                }
                return probability;
            }
        } finally {
            for (OnnxTensor tensor : inputs.values()) {
                tensor.close();
            }
        }
    }

    public final void reset() {
        state = new float[2 * 128];
    }

    @Override
    public final void close() {
        try {
            session.close();
        } catch (OrtException e) {
            // closing a session that failed to close leaves nothing else to release
        }
    }
}
