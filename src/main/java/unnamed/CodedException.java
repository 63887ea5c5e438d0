/*
 * Throwable that carries an integer kind code and skips capturing a stack trace, because
 * fillInStackTrace just returns itself.
 */
package unnamed;

public final class CodedException extends Throwable {
    public final int kind;

    public CodedException(String str, int i) {
        super(str);
        this.kind = i;
    }

    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        synchronized (this) {
        }
        return this;
    }
}
