package unnamed;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/** A monotonic clock in milliseconds (SYSTEM: time since boot). */
public final class MonoClock implements Function0 {
    public static final MonoClock SYSTEM = new MonoClock();

    @Override
    public final Object invoke() {
        return SystemClock.elapsedRealtime();
    }
}
