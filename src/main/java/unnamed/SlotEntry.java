package unnamed;

/** A window slot in use: its token, whether it is still live, and what closes its window. */
public final class SlotEntry {
    public final TaskRevisionRef slot;
    public boolean live = true;
    public Runnable target;

    public SlotEntry(TaskRevisionRef slot) {
        this.slot = slot;
    }
}
