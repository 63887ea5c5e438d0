package unnamed;

/**
 * A configuration file suspected of breaking the runtime: its path, what kind of file it is
 * ("homePatch", "homeEnv", "cwdEnv") and what in it is blamed.
 */
public final class ConfigFinding {
    public final String path;
    public final String kind;
    public final String detail;

    public ConfigFinding(String path, String kind, String detail) {
        this.path = path;
        this.kind = kind;
        this.detail = detail;
    }
}
