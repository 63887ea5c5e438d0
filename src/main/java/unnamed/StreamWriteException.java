/*
 * An IOException for a failed file operation, or for a flat byte array running out of space while
 * writing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class StreamWriteException extends IOException {
    public StreamWriteException(File file1, File file2, String reason) {
        super(describe(file1, file2, reason));
    }

    private static String describe(File file1, File file2, String reason) {
        StringBuilder sb = new StringBuilder(file1.toString());
        // file2 is optional. For example, "a.tmp", "b" and "rename failed" give "a.tmp -> b:
        // rename failed"; with a null file2 the message is "a.tmp: rename failed".
        if (file2 != null) {
            sb.append(" -> " + file2);
        }
        sb.append(": ".concat(reason));
        return sb.toString();
    }

    // kind does not change the message
    public StreamWriteException(String str, IndexOutOfBoundsException cause, int kind) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.: ".concat(str), cause);
    }

    public StreamWriteException(IndexOutOfBoundsException cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
    }
}
