/*
 * A shared zero-argument function that reads System.currentTimeMillis on each call and returns the
 * reading boxed as a Long. The constructor only forwards reference metadata to its base.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CurrentTimeClock extends FunctionReferenceBase implements Function0 {
    public static final CurrentTimeClock INSTANCE = new CurrentTimeClock(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeClock(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
