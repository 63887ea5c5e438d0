/*
 * Zero-argument function that returns SystemClock.uptimeMillis as a boxed Long. The shared
 * INSTANCE lets callers pass the clock where a Function0 is expected.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.os.SystemClock;

public final class UptimeMillisFunction extends FunctionReferenceBase implements Function0 {
    /**
     * Arity 0 with the name and signature of the wrapped call; invoke reads the clock fresh on
     * every call.
     */
    public static final UptimeMillisFunction INSTANCE = new UptimeMillisFunction(0, SystemClock.class, "uptimeMillis", "uptimeMillis()J", 0);

    @Override
    public final Object invoke() {
        return SystemClock.uptimeMillis();
    }

    public UptimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
