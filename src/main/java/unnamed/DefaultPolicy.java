package unnamed;

import kotlin.jvm.functions.Function0;

/** The runtime files' write policy: TRUE syncs what the install steps wrote to disk. */
public final class DefaultPolicy implements Function0 {
    public static final DefaultPolicy INSTANCE = new DefaultPolicy();

    private DefaultPolicy() {
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
