package unnamed;

import java.io.IOException;

/**
 * Stands in for XZ for Java's XZIOException: an I/O error specific to the XZ format.
 */
public class ParseBase extends IOException {
    public ParseBase() {
    }

    public ParseBase(String message) {
        super(message);
    }
}
