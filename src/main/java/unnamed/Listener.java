package unnamed;

public interface Listener {
    /**
     * Callback invoked with the ChangeEvent describing an update.
     */
    void onUpdate(ChangeEvent event);
}
