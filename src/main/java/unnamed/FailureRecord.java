package unnamed;

import java.util.List;
import java.util.Map;

/**
 * One classified runtime failure: its kind, exit code, when (ms), whether in safe mode, a summary
 * line, the required config rows that failed, the plugins named in the crash (suspects), the
 * plugins changed since the last good run (recent), the startup diagnostics file, how long the
 * runtime was up (s) and whether PRoot compatibility caused it.
 */
public final class FailureRecord {
    public final FailureKind kind;
    public final int exitCode;
    public final long atMillis;
    public final boolean safeMode;
    public final String summary;
    public final List requiredRows;
    public final List suspects;
    public final List recent;
    public final String diagnostics;
    public final Long upSeconds;
    public final boolean prootCompatibilityFailure;

    public FailureRecord(FailureKind kind, int exitCode, long atMillis, boolean safeMode, String summary,
            List requiredRows, List suspects, List recent, String diagnostics, Long upSeconds,
            boolean prootCompatibilityFailure) {
        this.kind = kind;
        this.exitCode = exitCode;
        this.atMillis = atMillis;
        this.safeMode = safeMode;
        this.summary = summary;
        this.requiredRows = requiredRows;
        this.suspects = suspects;
        this.recent = recent;
        this.diagnostics = diagnostics;
        this.upSeconds = upSeconds;
        this.prootCompatibilityFailure = prootCompatibilityFailure;
    }

    /** The stored and reported form; DshRuntime.loadFailure reads it back. */
    public final Map toMap() {
        return MapUtils.mapOf(
                new ObjectPair("kind", kind.getWire()),
                new ObjectPair("exitCode", exitCode),
                new ObjectPair("at", atMillis),
                new ObjectPair("safeMode", safeMode),
                new ObjectPair("summary", summary),
                new ObjectPair("requiredRows", requiredRows),
                new ObjectPair("suspects", suspects),
                new ObjectPair("recent", recent),
                new ObjectPair("diagnostics", diagnostics),
                new ObjectPair("upSeconds", upSeconds),
                new ObjectPair("prootCompatibilityFailure", prootCompatibilityFailure));
    }
}
