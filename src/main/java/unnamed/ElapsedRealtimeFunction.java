/*
 * Wraps SystemClock.elapsedRealtime as a Kotlin function reference. The shared ELAPSED_REALTIME
 * instance returns the current value, boxed as a Long, on each invoke.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedRealtimeFunction extends FunctionReferenceBase implements kotlin.jvm.functions.Function0 {
    /**
     * Reference metadata: arity 0, owner SystemClock, and JVM signature ()J, which returns a
     * primitive long.
     */
    public static final ElapsedRealtimeFunction ELAPSED_REALTIME = new ElapsedRealtimeFunction(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedRealtimeFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
