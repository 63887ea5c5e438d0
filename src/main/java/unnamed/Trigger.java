package unnamed;

/**
 * The overlay's posted tasks. Kind 9: run update() again. Kind 10: sweep windows whose slots
 * closed. Kind 11: report status after a task was shown. Kind 12: a bubble's time is up.
 */
public final class Trigger implements Runnable {
    public final int kind;

    public Trigger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9:
                PetOverlayController.INSTANCE.update();
                return;
            case 10:
                PetOverlayController.windowSlots.cleanup();
                PetOverlayController.scheduleSweep();
                return;
            case 11:
                PetOverlayController.publishStatus();
                return;
            case 12:
                PetOverlayController.currentBubble = null;
                PetOverlayController.lastBubbleKey = null;
                PetOverlayController.INSTANCE.update();
                return;
            default:
                throw new IllegalStateException("Trigger kind " + kind);
        }
    }
}
