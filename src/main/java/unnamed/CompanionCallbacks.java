package unnamed;

import android.view.WindowManager;

/**
 * What one companion session reports back to the overlay, checked against the session it was
 * made for (its serial, pet view and window slot): ready shows the window, problems are reported.
 */
public final class CompanionCallbacks {
    public final SpriteOverlayView host;
    public final CompanionGeometry size;
    public final WindowManager.LayoutParams params;
    public final long id;
    public final TaskRevisionRef slot;

    public CompanionCallbacks(SpriteOverlayView host, CompanionGeometry size, WindowManager.LayoutParams params, long id, TaskRevisionRef slot) {
        this.host = host;
        this.size = size;
        this.params = params;
        this.id = id;
        this.slot = slot;
    }

    public final boolean isCurrent() {
        return PetOverlayController.isCurrentSession(id, host, slot);
    }

    /** The page is ready: the window, added transparent, becomes visible. */
    public final void onReady() {
        if (isCurrent()) {
            PetOverlayController.companionLoaded = true;
            params.alpha = 1.0F;
            PetOverlayController.updateLayout(host, params);
        }
    }

    public final void onProblem(String problem) {
        if (isCurrent()) {
            PetOverlayController.reportCompanionProblem(problem);
        }
    }
}
