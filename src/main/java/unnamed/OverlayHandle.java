package unnamed;

/** How an overlay window closes: its view stops animating, is hidden, and the window is removed. */
public final class OverlayHandle {
    public final Runnable remove;
    public final Runnable stopAnimations;
    public final Runnable hide;

    public OverlayHandle(Runnable remove, Runnable stopAnimations, Runnable hide) {
        this.remove = remove;
        this.stopAnimations = stopAnimations;
        this.hide = hide;
    }

    public final void close() {
        stopAnimations.run();
        hide.run();
        remove.run();
    }
}
