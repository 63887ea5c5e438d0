package unnamed;

/** One scanned window: its id, kind, package, title, bounds and node tree (null when not visible). */
public final class WindowSnapshot {
    public final int id;
    public final WindowKind kind;
    public final String packageName;
    public final String title;
    public final IntRect bounds;
    public final NodeSource tree;

    public WindowSnapshot(int id, WindowKind kind, String packageName, String title, IntRect bounds, NodeSource tree) {
        this.id = id;
        this.kind = kind;
        this.packageName = packageName;
        this.title = title;
        this.bounds = bounds;
        this.tree = tree;
    }
}
