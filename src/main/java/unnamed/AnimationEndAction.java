package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs when the pet's dock move ends: kind 4 after a drop, kind 3 after a cancelled drag. Both
 * let the overlay lay itself out again at the pet's new place.
 */
public final class AnimationEndAction implements Function0<Unit> {
    public final int kind;

    public AnimationEndAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 3:
            case 4:
                PetOverlayController.INSTANCE.update();
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
