/*
 * Error callback that logs a non-null throwable at error level under tag CXCP when AppLogger
 * allows it; null and CancellationException are ignored, and the result is Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.util.Log;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

public final class SurfaceErrorLogger implements Function1 {
    public static final SurfaceErrorLogger INSTANCE = new SurfaceErrorLogger();

    @Override
    public final Object invoke(Object value) {
        Throwable thr = (Throwable) value;
        if (thr != null && !(thr instanceof CancellationException)) {
            if (AppLogger.isLoggable(Log.ERROR, "CXCP")) {
                Log.e("CXCP", "Surface setup error!", thr);
            }
        }
        return Unit.INSTANCE;
    }
}
