package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The pet ask bar's voice take reached its time limit (called on the recorder's thread): on the
 * main thread, a take that is still the latest ends as if the mic button were let go, so its audio
 * is transcribed.
 */
public final class FrameClock implements Function0 {
    public final long captureId;

    public FrameClock(long captureId) {
        this.captureId = captureId;
    }

    @Override
    public final Object invoke() {
        PetOverlayController.mainHandler.post(() -> {
            if (captureId == PetOverlayController.frameCounter) {
                PetOverlayController.resolvePendingAsk(false);
            }
        });
        return Unit.INSTANCE;
    }
}
