package unnamed;

public interface Listener {
    /**
     * Callback invoked with the PendingSurfaceRequest describing an update.
     */
    void onUpdate(PendingSurfaceRequest event);
}
