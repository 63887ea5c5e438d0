package unnamed;

/** The app in front of the user, as usage access reports it: its package and since when (wall clock, ms) it is in front. */
public final class ForegroundApp {
    public final String packageName;
    public final long since;

    public ForegroundApp(String packageName, long since) {
        this.packageName = packageName;
        this.since = since;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ForegroundApp)) {
            return false;
        }
        ForegroundApp app = (ForegroundApp) other;
        return packageName.equals(app.packageName) && since == app.since;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode() * 31 + Long.hashCode(since);
    }
}
