package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Morph progress 0..1 fades the capsule's row content out from its starting alpha. */
public final class AlphaFadeUpdate implements Function1 {
    public final CapsuleOverlay capsule;
    public final float startAlpha;
    public final int kind;

    public AlphaFadeUpdate(CapsuleOverlay capsule, float startAlpha, int kind) {
        this.capsule = capsule;
        this.startAlpha = startAlpha;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object progress) {
        float value = ((Number) progress).floatValue();
        capsule.toolbar.setAlpha(startAlpha * (1.0F - value));
        return Unit.INSTANCE;
    }
}
