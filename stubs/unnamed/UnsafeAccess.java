// Stands in for protobuf's UnsafeUtil (protobuf-javalite, bundled and not served): whether
// sun.misc.Unsafe can be used for array and direct ByteBuffer access on this runtime.
package unnamed;

import java.lang.reflect.Field;
import java.nio.Buffer;

public final class UnsafeAccess {
    public static final boolean hasArrayOperations;
    public static final boolean hasByteBufferOperations;

    static {
        Object unsafe = null;
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            unsafe = field.get(null);
        } catch (Throwable ignored) {
            // No Unsafe on this runtime.
        }
        hasArrayOperations = unsafe != null;
        boolean bufferAddress = false;
        try {
            bufferAddress = Buffer.class.getDeclaredField("address") != null;
        } catch (Throwable ignored) {
            // Buffers carry no address field here.
        }
        hasByteBufferOperations = unsafe != null && bufferAddress;
    }

    private UnsafeAccess() {
    }
}
