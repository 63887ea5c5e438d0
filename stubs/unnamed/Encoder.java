package unnamed;

import java.io.IOException;

/**
 * Stands in for Firebase encoders' Encoder: writes one value into the context it is given (an
 * EncoderContext for objects, a ValueContext for plain values).
 */
public interface Encoder {
    void encode(Object value, Object context) throws IOException;
}
