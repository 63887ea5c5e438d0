package unnamed;

/** Opens the soft keyboard on the capsule's input line, if editing is still on for that capsule. */
public final class ShowKeyboardTask implements Runnable {
    public final OverlayController controller;
    public final CapsuleOverlay capsule;
    public final int kind;

    public ShowKeyboardTask(OverlayController controller, CapsuleOverlay capsule, int kind) {
        this.controller = controller;
        this.capsule = capsule;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (controller.capsule == capsule && controller.editing) {
            controller.inputMethodManager.showSoftInput(capsule.inputField, 0);
        }
    }
}
