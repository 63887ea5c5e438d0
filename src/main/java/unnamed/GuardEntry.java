package unnamed;

/** What a guard holds: its target, whether it still holds, and the window slot it belongs to. */
public final class GuardEntry {
    public final Object target;
    public boolean live;
    public final TaskRevisionRef slot;

    public GuardEntry(Object target, boolean live, TaskRevisionRef slot) {
        this.target = target;
        this.live = live;
        this.slot = slot;
    }
}
