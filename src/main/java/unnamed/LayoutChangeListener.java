package unnamed;

import android.view.View;

/**
 * Layout change listener, by kind: 0 keeps the chat panel's log scrolled to its end when the log
 * or its scroll view resizes; 1 moves the capsule when the confirm card's size changes (its top
 * bounds the capsule); 2 refits the capsule's card when its content changes height.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;

    public LayoutChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Only a change in height matters to all three.
        if (bottom - top == oldBottom - oldTop) {
            return;
        }
        switch (kind) {
            case 0: {
                ChatPanelView panel = (ChatPanelView) owner;
                panel.logScroll.post(() -> panel.logScroll.fullScroll(View.FOCUS_DOWN));
                return;
            }
            case 1:
                ((OverlayController) owner).repositionCapsule();
                return;
            default: {
                CapsuleOverlay capsule = (CapsuleOverlay) owner;
                if (capsule.displayMode == CapsuleDisplayMode.CARD && capsule.cardAnimator == null) {
                    capsule.resizeCard(false);
                }
                return;
            }
        }
    }
}
