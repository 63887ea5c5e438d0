package unnamed;

/** One captured window of a {@link NodeSnapshot}: its id, package, kind and node tree (null when not read). */
public final class RawNode {
    public final String id;
    public final String packageName;
    public final WindowKind kind;
    public final NodeSource tree;

    public RawNode(String id, String packageName, WindowKind kind, NodeSource tree) {
        this.id = id;
        this.packageName = packageName;
        this.kind = kind;
        this.tree = tree;
    }
}
