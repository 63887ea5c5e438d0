package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** End of the capsule's width morph: the capsule settles into its final layout at the new width. */
public final class MorphEndAction implements Function0 {
    public final CapsuleOverlay capsule;
    public final int kind;

    public MorphEndAction(CapsuleOverlay capsule, int kind) {
        this.capsule = capsule;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (capsule.cardAnimator == null) {
            capsule.setDisplayMode(capsule.displayMode);
        }
        return Unit.INSTANCE;
    }
}
