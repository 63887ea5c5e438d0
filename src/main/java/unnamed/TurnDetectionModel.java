package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.nio.FloatBuffer;
import java.util.Collections;

/**
 * A turn detection model run with ONNX Runtime: given the last seconds of 16 kHz audio, the
 * probability that the speaker has finished the turn.
 */
public final class TurnDetectionModel implements AutoCloseable {
    public final OrtEnvironment environment = OrtEnvironment.getEnvironment();
    public final OrtSession session;

    public TurnDetectionModel(byte[] model) throws OrtException {
        this.session = environment.createSession(model, new OrtSession.SessionOptions());
    }

    public final float predict(float[] audio) throws OrtException {
        String input = session.getInputNames().iterator().next();
        try (OnnxTensor tensor = OnnxTensor.createTensor(environment, FloatBuffer.wrap(audio), new long[]{1, audio.length});
             OrtSession.Result result = session.run(Collections.singletonMap(input, tensor))) {
            Object value = result.get(0).getValue();
            return value instanceof float[][] ? ((float[][]) value)[0][0] : ((float[]) value)[0];
        }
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
