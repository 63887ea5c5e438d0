/*
 * Runnable whose mode chooses between two view tasks. Mode 0 removes the splash view and then runs
 * the action. Mode 1 runs the action, then cleans up the overlay's window slots and updates the
 * controller once the view is detached and has no parent. Mode 1 also schedules an overlay sweep.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.view.View;

public final class ViewInvokeRunnable implements Runnable {

    /**
     * Argument order alone selects the behaviour: (View, Function0) gives mode 0 and (Function0,
     * View) gives mode 1.
     */
    public final int mode;
    public final View view;
    public final Function0 action;

    public ViewInvokeRunnable(View view, Function0 callable2) {
        this.mode = 0;
        this.view = view;
        this.action = callable2;
    }

    public ViewInvokeRunnable(Function0 callable2, View view) {
        this.mode = 1;
        this.action = callable2;
        this.view = view;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        View view = this.view;
        Function0 action = this.action;
        switch (mode) {
            case 0:
                // The splash view is removed before the action runs.
                SplashScreenHelper.removeSplashView(view);
                action.invoke();
                return;
            default:
                PetOverlayController controller = PetOverlayController.INSTANCE;
                action.invoke();
                // Both conditions are required, so a view still attached, or still inside a
                // parent, skips the slot cleanup.
                if (!view.isAttachedToWindow() && view.getParent() == null) {
                    PetOverlayController.windowSlots.cleanup();
                    controller.update();
                }
                // Runs in mode 1 whether or not the cleanup above happened.
                PetOverlayController.scheduleSweep();
                return;
        }
    }
}
