package unnamed;

import java.io.IOException;

/**
 * Stands in for Firebase encoders' ValueEncoderContext: a value encoder writes its value as one
 * plain value.
 */
public interface ValueContext {
    ValueContext add(String value) throws IOException;

    ValueContext add(boolean value) throws IOException;
}
