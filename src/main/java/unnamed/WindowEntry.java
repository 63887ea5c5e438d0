package unnamed;

/** A window on screen: its id, its type and the package of its root (null when unknown). */
public final class WindowEntry {
    public final int id;
    public final int type;
    public final String packageName;

    public WindowEntry(int id, int type, String packageName) {
        this.id = id;
        this.type = type;
        this.packageName = packageName;
    }
}
