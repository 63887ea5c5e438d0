package unnamed;

/** A host the pet's session can run on: its id (reference), the label shown, whether it is the current one. */
public final class HostEntry {
    public final String id;
    public final String label;
    public final boolean current;

    public HostEntry(String ref, String label, boolean current) {
        this.id = ref;
        this.label = label;
        this.current = current;
    }
}
