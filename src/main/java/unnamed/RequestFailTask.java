package unnamed;

/**
 * A pending ask that could not be handed over is withdrawn; the ask bar, if it is still the one
 * the ask came from and no newer request started (serial), can be used again.
 */
public final class RequestFailTask implements Runnable {
    public final PetRequest request;
    public final int index;
    public final long serial;
    public final ChatInputBar bar;

    public RequestFailTask(PetRequest request, int index, long serial, ChatInputBar bar) {
        this.request = request;
        this.index = index;
        this.serial = serial;
        this.bar = bar;
    }

    @Override
    public final void run() {
        request.cancel.run();
        PetOverlayController.mainHandler.post(() -> {
            if (bar != null && PetOverlayController.askBar == bar && PetOverlayController.requestSerial == serial) {
                ChatInputBar.applyState(bar, false, false, false, 3);
            }
        });
    }
}
