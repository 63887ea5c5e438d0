package unnamed;

/** A system change the overlay depends on (overlay permission, displays): look again. */
public final class OverlayWatchListener implements Runnable {
    @Override
    public final void run() {
        PetOverlayController.updatePermission();
        PetOverlayController.INSTANCE.update();
    }
}
