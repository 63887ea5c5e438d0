package unnamed;

import java.io.IOException;

/** A stream was used in a state that does not allow it (for example after it was closed). */
public final class StreamStateException extends IOException {
    public StreamStateException(String message) {
        super(message);
    }
}
