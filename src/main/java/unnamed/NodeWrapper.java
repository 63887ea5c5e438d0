package unnamed;

/** A node together with what it shows (info). */
public final class NodeWrapper {
    public final NodeInfoData info;

    public NodeWrapper(NodeInfoData info) {
        info.getClass();
        this.info = info;
    }
}
