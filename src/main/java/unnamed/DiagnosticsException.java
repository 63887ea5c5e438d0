package unnamed;

/** A diagnostics request that failed with a code the caller is answered with. */
public final class DiagnosticsException extends RuntimeException {
    public final String code;

    public DiagnosticsException(String code) {
        super(code);
        this.code = code;
    }
}
