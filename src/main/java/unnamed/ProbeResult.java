package unnamed;

/** The result of trying to add an overlay window. */
public enum ProbeResult {
    OK,
    FAILED
}
