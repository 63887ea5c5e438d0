package unnamed;

import java.util.Objects;

/** An app as a target names it: its package and the user (or uid) it runs under. A value. */
public final class AppId {
    public final String packageName;
    public final int userId;

    public AppId(String packageName, int userId) {
        packageName.getClass();
        this.packageName = packageName;
        this.userId = userId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppId)) {
            return false;
        }
        AppId app = (AppId) other;
        return packageName.equals(app.packageName) && userId == app.userId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, userId);
    }

    @Override
    public String toString() {
        return "AppId(packageName=" + packageName + ", userId=" + userId + ")";
    }
}
