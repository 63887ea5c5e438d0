package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The pet ask bar's voice take failed (called on the recorder's thread): on the main thread the
 * take ends and the bar says the voice could not be converted (AudioSilenceChecker's error kind).
 */
public final class SessionTimestamp implements Function0 {
    public final long captureId;
    public final FlowSource recorderRef;
    public final ChatInputBar bar;

    public SessionTimestamp(long captureId, FlowSource recorderRef, ChatInputBar bar) {
        this.captureId = captureId;
        this.recorderRef = recorderRef;
        this.bar = bar;
    }

    @Override
    public final Object invoke() {
        PetOverlayController.mainHandler.post(new AudioSilenceChecker(captureId, recorderRef, bar, 1));
        return Unit.INSTANCE;
    }
}
