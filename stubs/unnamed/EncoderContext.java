package unnamed;

import java.io.IOException;

/**
 * Stands in for Firebase encoders' ObjectEncoderContext: an encoder adds the fields of the object
 * it encodes, each under its descriptor.
 */
public interface EncoderContext {
    EncoderContext add(EncodedFieldDescriptor field, Object value) throws IOException;

    EncoderContext add(EncodedFieldDescriptor field, long value) throws IOException;
}
