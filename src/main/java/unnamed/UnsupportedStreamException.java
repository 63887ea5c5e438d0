package unnamed;

import java.io.IOException;

/** Thrown when no extractor can read a stream; kind tells the data type of the stream. */
public final class UnsupportedStreamException extends IOException {
    public final boolean containerMalformed;
    public final int dataType;

    public UnsupportedStreamException(String message, Throwable cause, boolean containerMalformed, int dataType) {
        super(message, cause);
        this.containerMalformed = containerMalformed;
        this.dataType = dataType;
    }
}
