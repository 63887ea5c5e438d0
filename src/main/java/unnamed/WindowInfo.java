/*
 * Value object for a window, with equals, hashCode and toString covering all five fields.
 */
package unnamed;

/**
 * Immutable description of a window: identifier, kind, owning package, title and bounds.
 */
public final class WindowInfo {
    public final int id;
    public final WindowKind kind;
    public final String packageName;
    public final String title;
    public final IntRect bounds;

    public WindowInfo(int id, WindowKind kind, String packageName, String title, IntRect bounds) {
        this.id = id;
        // kind must be non-null. bounds is also dereferenced by equals and hashCode, while
        // packageName and title may be null.
        kind.getClass();
        this.kind = kind;
        this.packageName = packageName;
        this.title = title;
        this.bounds = bounds;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof WindowInfo) {
            WindowInfo other = (WindowInfo) object;
            // kind is compared by reference; packageName and title are compared in a null-safe
            // way.
            return this.id == other.id && this.kind == other.kind && Equality.areEqual(this.packageName, other.packageName) && Equality.areEqual(this.title, other.title) && this.bounds.equals(other.bounds);
        }
        return false;
    }

    public final int hashCode() {
        // Combines the fields with multiplier 31 in the order id, kind, packageName, title,
        // bounds, and a null string contributes 0.
        int i = ((Integer.hashCode(this.id) * 31) + this.kind.hashCode()) * 31;
        String str = this.packageName;
        int hashCode = (i + (str == null ? 0 : str.hashCode())) * 31;
        int hashCode2 = (hashCode + (this.title != null ? this.title.hashCode() : 0)) * 31;
        return this.bounds.hashCode() + hashCode2;
    }

    public final String toString() {
        // The text starts with "Window(id=" and closes with a parenthesis, with each field written
        // after its label.
        StringBuilder sb = new StringBuilder("Window(id=");
        sb.append(this.id);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", packageName=");
        StringBuilders.appendAll(sb, this.packageName, ", title=", this.title, ", bounds=");
        sb.append(this.bounds);
        sb.append(")");
        return sb.toString();
    }
}
