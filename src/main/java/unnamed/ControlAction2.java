package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ControlAction2 implements Function0 {
    public final int mode;
    public final AskBarView view;

    public ControlAction2(AskBarView askBarView, int i) {
        this.mode = i;
        this.view = askBarView;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        AskBarView askBarView = this.view;
        switch (i) {
            case 0:
                CaptureController captureController = askBarView.controller;
                captureController.getClass();
                PetOverlayController petOverlayController = PetOverlayController.INSTANCE;
                if (PetOverlayController.isCurrentOwner(captureController.menuHost)) {
                    PetOverlayController.askBarToggled = !PetOverlayController.askBarToggled;
                    AskBarView shownView = PetOverlayController.askBarView;
                    if (shownView != null) {
                        PetOverlayController.showAskBar(shownView);
                    }
                }
                return Unit.INSTANCE;
            default:
                CaptureController captureController2 = askBarView.controller;
                captureController2.getClass();
                PetOverlayController petOverlayController2 = PetOverlayController.INSTANCE;
                if (PetOverlayController.isCurrentOwner(captureController2.menuHost)) {
                    PetOverlayController.dismissAskBar();
                    PetOverlayController.openCompanion();
                    petOverlayController2.refreshOverlay();
                }
                return Unit.INSTANCE;
        }
    }
}
