package unnamed;

import android.view.View;
import android.view.WindowManager;

/**
 * The pet window's drag state, beside PetOverlayController (which holds the window, its params
 * and dock): where a drag started, the tracker of a long-press drag, and the steps of a drag.
 */
public final class PetWindowManager {
    public static final PetWindowManager INSTANCE = new PetWindowManager();
    /** The pet's position when the drag started; moves are offsets from it. */
    public static PointPosition dragOrigin;
    /** Set while a long press drags (docks) the menu instead of the pet. */
    public static PointerTracker longPressDrag;
    public static final DragTracker dragTracker = new DragTracker();
    public static boolean hintVisible;

    private PetWindowManager() {
    }

    /** The last drop target the dragged pet was over. */
    public static final class DragTracker {
        public Object lastTarget;
    }

    /** A view's owner (its window slot) is current while the slot is live. */
    public static boolean isCurrent(TaskRevisionRef owner) {
        return PetOverlayController.isLive(owner);
    }

    /** Hides the name label beside the pet while it is dragged. */
    public static void setHintVisible(boolean visible) {
        hintVisible = visible;
        View view = PetOverlayController.petView;
        if (view != null) {
            view.setContentDescription(visible ? PetOverlayController.labelText : null);
        }
    }

    /** The pet's own moves stop while the user holds it. */
    public static void pauseBehavior() {
        PetOverlayController.cancelFrameCallback();
        PetOverlayController.dismissChoices(true);
    }

    /** The drop target comes up when a drag starts. */
    public static void onDragStarted() {
        SpriteOverlayView view = PetOverlayController.petView;
        WindowManager manager = PetOverlayController.windowManager;
        if (PetOverlayController.armingHandle == null && view != null && manager != null) {
            PetOverlayController.addTarget(view.getContext(), manager);
            ArmingHandle handle = PetOverlayController.armingHandle;
            if (handle != null) {
                handle.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The drag is over: the touch point is dropped and the pet animates again. */
    public static void endDrag() {
        dragOrigin = null;
        PetOverlayController.touchPoint = null;
        PetOverlayController.startFrameLoop();
    }

    public static void resetIdleTimer() {
        PetOverlayController.settings.markActivity(System.currentTimeMillis());
    }

    /** A companion flung at the edge tucks half past it. */
    public static void tuck() {
        ReminderRecord hold = PetOverlayController.holdState;
        hold.tucked = true;
        hold.snapping = true;
    }
}
