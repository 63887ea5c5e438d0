/*
 * Immutable value wrapper around an app string that serves as an OpenTarget; equality, hash code
 * and text form all come from that one string.
 */
package unnamed;

public final class AppIdentity implements OpenTarget {
    public final String app;

    public AppIdentity(String str) {
        this.app = str;
    }

    public final String getApp() {
        return this.app;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof AppIdentity) && this.app.equals(((AppIdentity) obj).app));
    }

    @Override
    public final int hashCode() {
        // Assumes a non-null app: with null, hashCode and equals throw NullPointerException.
        return this.app.hashCode();
    }

    @Override
    public final String toString() {
        String str = this.app;
        return Failures.concat("App(app=", str, ")");
    }
}
