/*
 * Abstract InputStream base that keeps the wrapped stream and a maximum length for its subclasses.
 */
package unnamed;

import java.io.InputStream;

/**
 * Input stream that wraps another stream.
 */
public abstract class BaseWrapperInputStream extends InputStream {
    public final InputStream inner;
    public final int maxLength;

    public BaseWrapperInputStream(InputStream inner, int maxLength) {
        this.inner = inner;
        this.maxLength = maxLength;
    }

    /**
     * Acts only when the inner stream is a TrackedInputStream: it flags that stream closed and
     * calls its finish. Any other stream is left untouched.
     */
    public final void markClosed() {
        InputStream prevStream = this.inner;
        if (prevStream instanceof TrackedInputStream) {
            TrackedInputStream tracked = (TrackedInputStream) prevStream;
            tracked.closed = true;
            tracked.finish();
        }
    }
}
