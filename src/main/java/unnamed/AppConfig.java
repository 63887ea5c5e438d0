package unnamed;

/**
 * What the phone policy unlocks beyond its defaults: system pages, secret (password) fields and
 * the app's own screens. Each is off unless the settings turn it on.
 */
public final class AppConfig {
    public final boolean systemPages;
    public final boolean secretFields;
    public final boolean ownApp;

    public AppConfig(boolean systemPages, boolean secretFields, boolean ownApp) {
        this.systemPages = systemPages;
        this.secretFields = secretFields;
        this.ownApp = ownApp;
    }

    /** Bits 1, 2 and 4 of the mask leave systemPages, secretFields and ownApp at their default, off. */
    public AppConfig(int mask) {
        this(false, false, false);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppConfig)) {
            return false;
        }
        AppConfig config = (AppConfig) other;
        return systemPages == config.systemPages && secretFields == config.secretFields && ownApp == config.ownApp;
    }

    @Override
    public int hashCode() {
        return ((Boolean.hashCode(systemPages) * 31) + Boolean.hashCode(secretFields)) * 31 + Boolean.hashCode(ownApp);
    }

    @Override
    public String toString() {
        return "Unlocks(systemPages=" + systemPages + ", secretFields=" + secretFields + ", ownApp=" + ownApp + ")";
    }
}
