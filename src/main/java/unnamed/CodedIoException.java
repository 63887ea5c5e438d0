/*
 * An IOException that carries an integer code, set once at construction, with an optional cause
 * and message passed on to IOException.
 */
package unnamed;

import java.io.IOException;

public class CodedIoException extends IOException {
    public final int code;

    public CodedIoException(int i) {
        this.code = i;
    }

    public CodedIoException(Exception exc, int i) {
        super(exc);
        this.code = i;
    }

    public CodedIoException(String str, Exception exc, int i) {
        super(str, exc);
        this.code = i;
    }
}
