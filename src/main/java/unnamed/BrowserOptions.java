/*
 * Immutable value holder for one flag, showTitle; equals, hashCode and toString all derive from
 * that flag, so two instances with the same flag compare equal and hash alike.
 */
package unnamed;

public final class BrowserOptions {
    public final boolean showTitle;

    public BrowserOptions(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality needs the exact runtime class, so null or any other type returns false before
        // the flag is compared.
        if (o != null && o.getClass().equals(BrowserOptions.class)) {
            if (this == o) {
                return true;
            }
            BrowserOptions other = (BrowserOptions) o;
            return ValueSupport.areEqual(showTitle, other.showTitle);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int classHash = BrowserOptions.class.hashCode() * 31;
        return ValueSupport.hashOf(showTitle) + classHash;
    }

    @Override
    public final String toString() {
        return "BrowserOptions(showTitle=" + showTitle + ")";
    }
}
