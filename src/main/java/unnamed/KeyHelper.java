package unnamed;

/** Keys and package names of the action recorder. */
public final class KeyHelper {
    private KeyHelper() {
    }

    public static SnapshotOwner keyOf(TaskOwner owner) {
        return new SnapshotOwner(owner.token, owner.generation);
    }

    /** The package name when it is a dotted identifier (or "android"), else null. */
    public static String normalize(String packageName) {
        if (packageName == null || !ActionRecorder.DOMAIN_PATTERN.matches(packageName)) {
            return null;
        }
        return packageName;
    }
}
