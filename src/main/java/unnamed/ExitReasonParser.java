package unnamed;

import java.util.List;
import java.util.Locale;

import kotlin.collections.EmptyList;

/** Classifies how the runtime process ended, from its exit code, its uptime and its last output. */
public final class ExitReasonParser {
    /** A URL carrying the access token; logged lines have the token masked. */
    public static final RegexPattern tokenPattern = RuntimeLauncher.URL_TOKEN_PATTERN;

    /** A run that ends within this long after listening crashed early (the healthy mark). */
    public static final long EARLY_MS = 120000L;

    private ExitReasonParser() {
    }

    /**
     * NO_SPACE when the output reports a full disk; before listening, LAUNCH_FAILED when the
     * process could not be executed (126, 127) and STARTUP_FAILED otherwise; after listening,
     * KILLED for a kill signal (137, 143) with no fatal error in the output, else CRASHED_EARLY or
     * CRASHED_LATE by uptime. The summary is the last error line of the output.
     */
    public static FailureRecord classifyExit(int exitCode, Long startedAtElapsed, long nowElapsed, long nowMillis,
            List outputLines, boolean safeMode, boolean directLaunch) {
        String summary = null;
        boolean noSpace = false;
        for (Object item : outputLines) {
            String line = String.valueOf(item);
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.contains("no space left on device") || line.contains("ENOSPC")) {
                noSpace = true;
            }
            if (lower.contains("error") || lower.contains("fatal")) {
                summary = line.length() > 300 ? line.substring(0, 300) : line;
            }
        }
        Long upSeconds = startedAtElapsed != null ? Long.valueOf(Math.max(0L, nowElapsed - startedAtElapsed) / 1000L) : null;
        FailureKind kind;
        if (noSpace) {
            kind = FailureKind.NO_SPACE;
        } else if (startedAtElapsed == null) {
            kind = exitCode == 126 || exitCode == 127 ? FailureKind.LAUNCH_FAILED : FailureKind.STARTUP_FAILED;
        } else if ((exitCode == 137 || exitCode == 143) && summary == null) {
            kind = FailureKind.KILLED;
        } else {
            kind = nowElapsed - startedAtElapsed < EARLY_MS ? FailureKind.CRASHED_EARLY : FailureKind.CRASHED_LATE;
        }
        if (summary != null) {
            summary = tokenPattern.replace(summary, new DispatchFunction(28));
        }
        return new FailureRecord(kind, exitCode, nowMillis, safeMode, summary, EmptyList.INSTANCE,
                EmptyList.INSTANCE, EmptyList.INSTANCE, null, upSeconds, false);
    }
}
