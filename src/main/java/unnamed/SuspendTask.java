package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** A suspending task, chosen by kind. Kind 10 answers whether a graph configuration can run. */
public final class SuspendTask implements Function2 {
    public final Object owner;
    public final Object config;
    public final Object extra;
    public final int kind;

    public SuspendTask(Object owner, Object config, Object extra, int kind) {
        this.owner = owner;
        this.config = config;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (kind) {
            default:
                return Boolean.valueOf(((SessionConfig) config).isSupported());
        }
    }
}
