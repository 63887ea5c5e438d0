package unnamed;

/** Hides an overlay window's view when it runs. */
public final class HideRunnable implements Runnable {
    public final OverlayWindow window;

    public HideRunnable(OverlayWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        if (window.view != null) {
            window.view.setVisibility(android.view.View.GONE);
        }
    }
}
