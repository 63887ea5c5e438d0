package unnamed;

/** A launch that the system resolves itself. */
public final class SystemHost implements PackageContext {
    public static final SystemHost INSTANCE = new SystemHost();

    private SystemHost() {
    }
}
