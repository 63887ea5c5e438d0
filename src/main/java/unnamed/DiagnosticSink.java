package unnamed;

/** Asks the engine to report its diagnostics now; answers whether it did. */
public interface DiagnosticSink {
    Object invoke();
}
