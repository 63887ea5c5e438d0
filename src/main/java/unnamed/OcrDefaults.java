package unnamed;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/** The clock local OCR requests measure their deadlines with: uptime in ms. */
public final class OcrDefaults implements Function0 {
    public static final OcrDefaults INSTANCE = new OcrDefaults();

    private OcrDefaults() {
    }

    @Override
    public final Object invoke() {
        return SystemClock.uptimeMillis();
    }
}
