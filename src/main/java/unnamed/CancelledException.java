package unnamed;

/** The install was cancelled because its request went stale (SkillInstaller.requireNotCancelled). */
public final class CancelledException extends RuntimeException {
    public CancelledException() {
        super("cancelled");
    }
}
