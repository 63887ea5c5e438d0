package unnamed;

import kotlin.jvm.functions.Function1;

/** Kind 0: one collected item as a line of the probe's report. */
public final class ItemFormatter implements Function1 {
    public final int kind;

    public ItemFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        return String.valueOf(item);
    }
}
