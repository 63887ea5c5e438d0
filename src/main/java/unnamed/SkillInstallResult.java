package unnamed;

/**
 * How a managed skill install ended: the result ("installed", "updated", "unchanged", "noHome",
 * "userOwned") or the reason it did not run ("stale", "invalid", "duplicate", "cancelled", "io").
 * The mask marks the part left at its default (1: no result, 2: no reason).
 */
public final class SkillInstallResult {
    public final String result;
    public final String reason;

    public SkillInstallResult(String result, String reason, int defaults) {
        this.result = (defaults & 1) != 0 ? null : result;
        this.reason = (defaults & 2) != 0 ? null : reason;
    }
}
