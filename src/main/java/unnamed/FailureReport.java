package unnamed;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * What the safe-mode kit is written from: the last main failure, how safe mode was entered, the
 * files moved aside, the last good plugin set (when it was recorded, its bundles and versions) and
 * the output around the failure.
 */
public final class FailureReport {
    public final FailureRecord failure;
    public final String entryMode;
    public final List movedFiles;
    public final Long lastGoodAt;
    public final List lastGoodBundles;
    public final Map lastGoodVersions;
    public final List outputLines;
    public final TimeZone timeZone = TimeZone.getDefault();

    public FailureReport(FailureRecord failure, String entryMode, List movedFiles, Long lastGoodAt,
            List lastGoodBundles, Map lastGoodVersions, List outputLines) {
        this.failure = failure;
        this.entryMode = entryMode;
        this.movedFiles = movedFiles;
        this.lastGoodAt = lastGoodAt;
        this.lastGoodBundles = lastGoodBundles;
        this.lastGoodVersions = lastGoodVersions;
        this.outputLines = outputLines;
    }
}
