/*
 * Static helpers for ONNX Runtime: one allocates a direct float buffer in native byte order, and
 * the other builds an inference session from in-memory model bytes using single-threaded options.
 */
package unnamed;

import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class OnnxUtils {

    public static final FloatBuffer allocateFloatBuffer(int elements) {
        // The size is the element count times four bytes, so 1000 elements reserve 4000 bytes;
        // native order makes the float view match the platform's layout.
        ByteBuffer buffer = ByteBuffer
                .allocateDirect(elements * Float.BYTES)
                .order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }

    public static final OrtSession createSession2(byte[] modelBytes) throws OrtException {
        OrtSession.SessionOptions options = new OrtSession.SessionOptions();
        // The options are closed when the block exits, after createSession has used them, whether
        // it returns or throws.
        try (OrtSession.SessionOptions sessionOptions = options) {
            // Allows one thread within each operator and one across operators.
            sessionOptions.setIntraOpNumThreads(1);
            sessionOptions.setInterOpNumThreads(1);

            OrtEnvironment environment = OrtEnvironment.getEnvironment();
            return environment.createSession(modelBytes, sessionOptions);
        }

    }
}
