package unnamed;

/** The companion object of {@link JobState}; it holds nothing of its own. */
public final class JobStateCompanion {
}
