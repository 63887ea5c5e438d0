package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A sprite sheet finished loading. Kind 0: draw the still frame that waited for it. Kind 1: go on
 * with the frame loop. Either only while the slot is live and the same sheets are in use.
 */
public final class SpriteReadyCallback implements Function0<Unit> {
    public final TaskRevisionRef slot;
    public final SheetBitmapLoader resolver;
    public final int kind;

    public SpriteReadyCallback(TaskRevisionRef slot, SheetBitmapLoader resolver, int kind) {
        this.slot = slot;
        this.resolver = resolver;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        if (PetOverlayController.isLive(slot) && PetOverlayController.sprites == resolver) {
            if (kind == 0) {
                PetOverlayController.showFrame();
            } else {
                PetOverlayController.restartFrameLoop();
            }
        }
        return Unit.INSTANCE;
    }
}
