/*
 * Runs one of two chat panel header actions as a Kotlin Function0, selected by the mode given at
 * construction. Both act only while PetOverlayController reports the host's menuHost as live, and
 * both return Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * The chat panel's header buttons: mode 0 (reset) switches between the companion's conversation
 * and a fresh one, mode 1 (clear) closes the ask and opens the companion in the app.
 */
public final class ControlAction2 implements Function0 {
    /**
     * 0 selects the reset branch; any other value, not just 1, runs the clear branch.
     */
    public final int mode;
    public final ChatPanelView view;

    public ControlAction2(ChatPanelView askBarView, int i) {
        this.mode = i;
        this.view = askBarView;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        ChatPanelView askBarView = this.view;
        switch (i) {
            case 0:
                MenuController captureController = askBarView.host;
                // getClass only forces a NullPointerException if host is null.
                captureController.getClass();
                PetOverlayController petOverlayController = PetOverlayController.INSTANCE;
                if (PetOverlayController.isLive(captureController.menuHost)) {
                    // askFresh is static, so the toggle is shared by every panel and is reapplied
                    // to ChatPanelView.shown, which need not be this view. With no shown panel,
                    // only the flag changes.
                    PetOverlayController.askFresh = !PetOverlayController.askFresh;
                    ChatPanelView shownView = ChatPanelView.shown;
                    if (shownView != null) {
                        ChatPanelView.applyAskTarget(shownView);
                    }
                }
                return Unit.INSTANCE;
            default:
                MenuController captureController2 = askBarView.host;
                captureController2.getClass();
                PetOverlayController petOverlayController2 = PetOverlayController.INSTANCE;
                if (PetOverlayController.isLive(captureController2.menuHost)) {
                    // The ask is dismissed before the companion opens, and update runs last so it
                    // sees both changes.
                    PetOverlayController.dismissAsk();
                    PetOverlayController.openCompanion();
                    petOverlayController2.update();
                }
                return Unit.INSTANCE;
        }
    }
}
