package unnamed;

/**
 * Where a skill target was last seen: the app (package) and the window its element was in. A
 * GoneCondition counts the target as gone only on a screen that still shows that window.
 */
public final class Origin {
    public final String packageName;
    public final int windowId;

    public Origin(String packageName, int windowId) {
        this.packageName = packageName;
        this.windowId = windowId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Origin)) {
            return false;
        }
        Origin origin = (Origin) other;
        return this.windowId == origin.windowId && Equality.areEqual(this.packageName, origin.packageName);
    }

    @Override
    public int hashCode() {
        return (this.packageName != null ? this.packageName.hashCode() * 31 : 0) + this.windowId;
    }
}
