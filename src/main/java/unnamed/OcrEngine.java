package unnamed;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;

/** A local text recognizer: whether it is on, and one recognition of a bitmap before a deadline. */
public interface OcrEngine {
    boolean isEnabled();

    OcrOutcome runOcr(Bitmap source, long deadlineUptimeMs, Function0 cancelled);

    /** The generation requests run under; null while disabled. */
    Long getGeneration();
}
