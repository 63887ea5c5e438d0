package unnamed;

import java.io.IOException;

/** The output stream failed while a bitmap was being compressed into it. */
public final class CompressionException extends IOException {
    public CompressionException() {
        super("Bitmap compression failed to write its output");
    }
}
