/*
 * Share action holding a required text and an optional app, with equality and hashing on both.
 */
package unnamed;

public final class ShareTarget implements LaunchAction {
    public final String app;
    public final String text;

    /**
     * The first argument is the text and the second is the app.
     */
    public ShareTarget(String str, String str2) {
        this.text = str;
        this.app = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareTarget)) {
            return false;
        }
        ShareTarget shareTarget = (ShareTarget) obj;
        // text is compared with equals, so it is expected to be non-null, while app may be null on
        // either side.
        if (!this.text.equals(shareTarget.text) || !Equality.areEqual(this.app, shareTarget.app)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.text.hashCode() * 31;
        String str = this.app;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return Failures.concat("Share(text=", this.text, ", app=", this.app, ")");
    }
}
