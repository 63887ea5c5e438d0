package unnamed;

/** How turning the PRoot links of the rootfs into plain files ended (RootfsTreeCleaner.cleanupTree). */
public abstract class CleanupOutcome {
}
