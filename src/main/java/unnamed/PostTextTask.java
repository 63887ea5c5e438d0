package unnamed;

/** postText on the main thread: the text becomes the task's status line and its newest step, and the capsule shows it. */
public final class PostTextTask implements Runnable {
    public final String text;
    public final OverlayController controller;
    public final int kind;

    public PostTextTask(String text, OverlayController controller, int kind) {
        this.text = text;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (controller.destroyed) {
            return;
        }
        StatusLine previous = controller.statusSnapshot;
        controller.statusSnapshot = new StatusLine(text, false, true);
        if (text != null && (previous == null || !text.equals(previous.text))) {
            controller.stepHistory.add(text);
        }
        controller.showOverlay();
    }
}
