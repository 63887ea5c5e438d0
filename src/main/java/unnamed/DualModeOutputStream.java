/*
 * Routes OutputStream writes either into a Signature update (mode 0) or into a FileOutputStream
 * (mode 1), fixed by the constructor used. The no-argument constructor leaves stream null, so a
 * Signature must be assigned to stream before any write. Signature failures are passed to
 * SignatureErrors.wrapSignatureError and the result is thrown. The three-argument write declares
 * no exceptions, so it rethrows any failure undeclared through sneakyThrow.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Writes either into a Signature held in stream (mode 0) or into a
 * FileOutputStream (mode 1).
 */
public final class DualModeOutputStream extends OutputStream {

    public final int mode;
    /**
     * Public and non-final so mode 0 can receive its Signature after construction; a value of any
     * other type makes writes fail with ClassCastException.
     */
    public Object stream;

    public DualModeOutputStream() {
        this.mode = 0;
    }

    public DualModeOutputStream(FileOutputStream obj) {
        super();
        this.mode = 1;
        this.stream = obj;
    }

    @Override
    public void close() throws IOException {
        // In mode 1 close does nothing, so the FileOutputStream stays open and whoever created it
        // must close it.
        switch (this.mode) {
            case 1:
                break;
            default:
                super.close();
                break;
        }
    }

    @Override
    public void flush() throws IOException {
        switch (this.mode) {
            case 1:
                ((FileOutputStream) this.stream).flush();
                break;
            default:
                // OutputStream.flush does nothing, so flushing in mode 0 has no effect.
                super.flush();
                break;
        }
    }


    @Override
    public final void write(int n) throws IOException {
        switch (this.mode) {
            case 1:
                ((FileOutputStream) this.stream).write(n);
                return;
            default:
                // The cast keeps only the low eight bits of n, as OutputStream.write requires; for
                // example 0x1FF updates the signature with 0xFF.
                try {
                    ((Signature) this.stream).update((byte) n);
                } catch (SignatureException ex) {
                    throw SignatureErrors.wrapSignatureError(ex.getMessage(), ex);
                }
        }
    }

    @Override
    public final void write(final byte[] array) throws IOException {
        switch (this.mode) {
            case 1:
                // Forces a NullPointerException for a null array before the file stream is
                // reached.
                array.getClass();
                ((FileOutputStream) this.stream).write(array);
                break;
            default:
                try {
                    ((Signature) this.stream).update(array);
                } catch (SignatureException ex) {
                    throw SignatureErrors.wrapSignatureError(ex.getMessage(), ex);
                }
        }
    }

    @Override
    public final void write(final byte[] array, final int off, final int len) {
        // The outer catch passes every throwable on unchanged, including a checked IOException
        // from the file stream that this signature cannot declare.
        try {
            switch (this.mode) {
                case 1:
                    array.getClass();
                    ((FileOutputStream) this.stream).write(array, off, len);
                    break;
                default:
                    try {
                        ((Signature) this.stream).update(array, off, len);
                    } catch (SignatureException ex) {
                        throw SignatureErrors.wrapSignatureError(ex.getMessage(), ex);
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, so the original throwable propagates; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
