/*
 * Value object describing a settings screen to open: a package, an optional class, an optional
 * action and two optional extra names. The constructor takes a bit mask that clears chosen fields
 * or drops their defaults. equals, hashCode and toString cover all five fields, and two null
 * fields compare as equal. packageName must not be null, because equals and hashCode call methods
 * on it.
 */
package unnamed;

public final class SettingsPage {
    public final String packageName;
    public final String className;
    public final String action;
    public final String packageExtra;
    public final String labelExtra;

    /**
     * Bit 2 clears className, bit 4 drops the default action, bit 8 clears packageExtra and bit 16
     * drops the package_label extra; bit 1 has no effect. Example: i = 6 keeps packageName and
     * packageExtra, sets labelExtra to package_label, and leaves className and action null.
     */
    public SettingsPage(int i, String packageName, String className, String packageExtra) {
        className = (i & 2) != 0 ? null : className;
        String action = (i & 4) != 0 ? null : "permission.intent.action.softPermissionDetail";
        packageExtra = (i & 8) != 0 ? null : packageExtra;
        String labelExtra = (i & 16) == 0 ? "package_label" : null;

        this.packageName = packageName;
        this.className = className;
        this.action = action;
        this.packageExtra = packageExtra;
        this.labelExtra = labelExtra;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SettingsPage)) {
            return false;
        }
        SettingsPage page = (SettingsPage) other;
        if (!this.packageName.equals(page.packageName)) {
            return false;
        }
        if (!ErrorReporter.equal(this.className, page.className)) {
            return false;
        }
        if (!ErrorReporter.equal(this.action, page.action)) {
            return false;
        }
        if (!ErrorReporter.equal(this.packageExtra, page.packageExtra)) {
            return false;
        }
        if (!ErrorReporter.equal(this.labelExtra, page.labelExtra)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, where a null field adds 0, so
        // equal pages get equal hashes.
        int hash = this.packageName.hashCode() * 31;
        String str = this.className;
        int nullHash = 0;
        if (str == null) {
            hash = (hash) * 31;
        } else {
            hash = (str.hashCode() + (hash)) * 31;
        }

        String action = this.action;
        if (action == null) {
            hash = (hash) * 31;
        } else {
            hash = (action.hashCode() + (hash)) * 31;
        }

        String packageExtra = this.packageExtra;
        if (packageExtra == null) {
            hash = (hash) * 31;
        } else {
            hash = (packageExtra.hashCode() + (hash)) * 31;
        }

        String labelExtra = this.labelExtra;
        if (labelExtra != null) {
            nullHash = labelExtra.hashCode();
        }
        return nullHash + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = CoreUtils.startBuilder("Page(pkg=", this.packageName, ", cls=", this.className, ", action=");
        CoreUtils.appendPairs(sb, this.action, ", packageExtra=", this.packageExtra, ", labelExtra=");
        return ClassMap.appendAndBuild(sb, this.labelExtra, ")");
    }
}
