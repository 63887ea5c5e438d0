package unnamed;

/** Checks on a scanned node tree. */
public final class SnapshotChecks {
    private SnapshotChecks() {
    }

    /**
     * True when some node of the tree carries non-blank text, description or hint, or can be
     * tapped, typed into, scrolled or checked. A null tree has nothing meaningful.
     */
    public static boolean isMeaningful(NodeSource tree) {
        if (tree == null) {
            return false;
        }
        if (!isBlank(tree.text) || !isBlank(tree.primaryText) || !isBlank(tree.hint)
                || tree.pressable || tree.toggleable || tree.input || tree.list || tree.checkbox) {
            return true;
        }
        for (Object child : tree.children) {
            if (isMeaningful((NodeSource) child)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
