package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Runs one local OCR of a frame once the request may run: it was asked for, the recognizer is
 * there, a frame exists, and it is neither cancelled nor past its deadline.
 */
public final class OcrRequestFactory {
    private OcrRequestFactory() {
    }

    public static OcrOutcome create(boolean requested, boolean installed, int width, int height, long deadlineUptimeMs,
            Function0 clock, Function0 cancelled, Function0 recognize) {
        if (!requested) {
            return new OcrUnavailable(FrameStatus.NOT_REQUESTED);
        }
        if (!installed) {
            return new OcrUnavailable(FrameStatus.NOT_INSTALLED);
        }
        if (width <= 0 || height <= 0) {
            return new OcrUnavailable(FrameStatus.NO_FRAME);
        }
        if ((Boolean) cancelled.invoke()) {
            return new OcrUnavailable(FrameStatus.CANCELLED);
        }
        if (((Number) clock.invoke()).longValue() >= deadlineUptimeMs) {
            return new OcrUnavailable(FrameStatus.DEADLINE);
        }
        return (OcrOutcome) recognize.invoke();
    }
}
