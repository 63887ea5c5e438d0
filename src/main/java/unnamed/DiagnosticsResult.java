package unnamed;

/** The last diagnostics report, or the error code that stands in its place. */
public final class DiagnosticsResult {
    public final ChannelData value;
    public final String error;

    public DiagnosticsResult(ChannelData value, String error) {
        this.value = value;
        this.error = error;
    }

    /** A report; with none, the error is "diagnostics_unavailable". */
    public DiagnosticsResult(ChannelData value) {
        this(value, value == null ? "diagnostics_unavailable" : null);
    }

    /** mask: bit 1 leaves the report out (null). */
    public DiagnosticsResult(ChannelData value, String error, int mask) {
        this((mask & 1) != 0 ? null : value, error);
    }
}
