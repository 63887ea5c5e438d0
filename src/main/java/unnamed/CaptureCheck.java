package unnamed;

import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;

import kotlin.jvm.functions.Function0;

/**
 * The cancel check of one OCR of a projection frame: true once the capture may no longer go on
 * (the projection or its generation ended, the phone became busy, the recognizer moved to another
 * session, or a newer frame replaced the one being read).
 */
public final class CaptureCheck implements Function0 {
    public final CompanionScreenProjectionService service;
    public final long sessionId;
    public final Function0 activeCheck;
    public final PhoneControl control;
    public final CapturedFrame frame;
    public final int kind;

    public CaptureCheck(CompanionScreenProjectionService service, long sessionId, Function0 activeCheck,
            PhoneControl control, CapturedFrame frame, int kind) {
        this.service = service;
        this.sessionId = sessionId;
        this.activeCheck = activeCheck;
        this.control = control;
        this.frame = frame;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Long session = ((OcrEngine) service.ocrEngine.getValue()).getGeneration();
        boolean valid = session != null && session == sessionId
                && CompanionScreenProjectionService.isActive(service, activeCheck, control)
                && control.busyReason() == null && service.latestFrameId == frame.frameId;
        return !valid;
    }
}
