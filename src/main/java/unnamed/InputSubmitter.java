/*
 * Submits text typed into the overlay capsule. Blank input is ignored. Otherwise the trimmed text
 * is queued with the active edit request's lock manager if its owner is still active and current.
 * On success it clears editing, stores a formatted status override, collapses the card, hides and
 * refreshes the overlay, then posts a delayed follow-up. With no edit request, or an owner that
 * fails the check, it sets an error on the input field and announces it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.text.Editable;
import android.view.animation.PathInterpolator;

import java.util.Arrays;

import kotlin.Unit;

public final class InputSubmitter {
    public final OverlayController host;

    public InputSubmitter(OverlayController overlayController) {
        this.host = overlayController;
    }

    public void submitInput() {
        OverlayController overlayController = this.host;
        CapsuleOverlay capsuleOverlay = overlayController.capsule;
        if (capsuleOverlay != null) {
            Editable text = capsuleOverlay.inputField.getText();
            String strValueOf;
            String raw;
            // Null or whitespace-only text returns silently, without setting any error.
            if (text != null && (raw = text.toString()) != null) {
                strValueOf = StringUtils.trim(raw).toString();
            } else {
                strValueOf = null;
            }
            if (strValueOf == null) {
                strValueOf = "";
            }
            if (strValueOf.length() == 0) {
                return;
            }
            EditRequest editRequest = (EditRequest) overlayController.editorHolder.activeTarget;
            // break rejected skips the success path and falls through to the error report; a null
            // edit request ends there too.
            rejected: {
                if (editRequest != null) {
                    OperationLockManager operationLockManager = editRequest.ops;
                    TaskOwner owner = editRequest.owner;
                    operationLockManager.getClass();
                    owner.getClass();
                    String string = StringUtils.trim(strValueOf).toString();
                    if (string.length() != 0) {
                        // The owner check and the enqueue happen under one lock, so the owner
                        // cannot lose its place between the check and the add.
                        synchronized (operationLockManager.lock) {
                            if (!owner.active || !operationLockManager.isCurrent(owner)) {
                                break rejected;
                            }
                            operationLockManager.queue.add(string);
                            // Only the five most recent entries are kept; adding a sixth removes
                            // the oldest at index 0.
                            while (operationLockManager.queue.size() > 5) {
                                operationLockManager.queue.remove(0);
                            }
                            Unit unit = Unit.INSTANCE;
                        }
                        capsuleOverlay.inputField.setError(null);
                        overlayController.clearEditing();
                        Object[] args = {strValueOf};
                        // The formatted status is stored on the controller and also handed to the
                        // runnable posted 2500 ms later.
                        String strFormattedString = overlayController.statusTextOverride =
                                LocaleUtils.getFormattedString(overlayController.service, 2131624143, Arrays.copyOf(args, 1));
                        // The card collapses only if the state machine accepts the collapse at
                        // this time; whether it animates follows the system animator setting.
                        if (overlayController.stateMachine.tryCollapseCard(SystemClock.uptimeMillis())) {
                            PathInterpolator interpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
                            capsuleOverlay.collapseCard(ValueAnimator.areAnimatorsEnabled(), new OverlayStateProvider(overlayController, 6));
                        }
                        overlayController.updateHidden(true);
                        overlayController.refreshStatus(true);
                        overlayController.mainHandler.postDelayed(new DispatchRunnable4(overlayController, capsuleOverlay, strFormattedString, 8), 2500L);
                        return;
                    }
                }
            }
            Object[] noArgs = new Object[0];
            String failure = LocaleUtils.getFormattedString(overlayController.service, 2131624142, Arrays.copyOf(noArgs, 0));
            capsuleOverlay.inputField.setError(failure);
            overlayController.announce(failure);
        }
    }
}
