package unnamed;

/** The state an overlay is to show once every pending step has finished. */
public final class OverlaySnapshot {
    public final Object value;

    public OverlaySnapshot(Object value) {
        this.value = value;
    }
}
