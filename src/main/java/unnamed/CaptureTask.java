package unnamed;

import android.graphics.Bitmap;

import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;

import kotlin.jvm.functions.Function0;

/** Recognizes the text of one projection frame with the service's local OCR engine before the deadline. */
public final class CaptureTask implements Function0 {
    public final CompanionScreenProjectionService service;
    public final Bitmap bitmap;
    public final long deadline;
    public final long sessionId;
    public final Function0 activeCheck;
    public final PhoneControl control;
    public final CapturedFrame frame;

    public CaptureTask(CompanionScreenProjectionService service, Bitmap bitmap, long deadline, long sessionId,
            Function0 activeCheck, PhoneControl control, CapturedFrame frame) {
        this.service = service;
        this.bitmap = bitmap;
        this.deadline = deadline;
        this.sessionId = sessionId;
        this.activeCheck = activeCheck;
        this.control = control;
        this.frame = frame;
    }

    @Override
    public final Object invoke() {
        return ((OcrEngine) service.ocrEngine.getValue()).runOcr(bitmap, deadline,
                new CaptureCheck(service, sessionId, activeCheck, control, frame, 0));
    }
}
