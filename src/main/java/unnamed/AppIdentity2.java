package unnamed;

/** An installed app: its package name and uid. */
public final class AppIdentity2 {
    public final String packageName;
    public final int uid;

    public AppIdentity2(String packageName, int uid) {
        this.packageName = packageName;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppIdentity2)) {
            return false;
        }
        AppIdentity2 identity = (AppIdentity2) other;
        return packageName.equals(identity.packageName) && uid == identity.uid;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode() * 31 + Integer.hashCode(uid);
    }
}
