/*
 * Exposes System.currentTimeMillis as a no-argument function object. The single INSTANCE passes
 * the method's owner class, name and JVM signature to FunctionReferenceBase, and invoke() returns
 * the current time in milliseconds boxed as a Long.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CurrentTimeMillisRef extends FunctionReferenceBase implements Function0 {
    public static final CurrentTimeMillisRef INSTANCE;

    static {
        int arity = 0;
        CurrentTimeMillisRef instance = new CurrentTimeMillisRef(arity, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
        INSTANCE = instance;
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeMillisRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
