package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The default actions of RootfsTreeCleaner.cleanupTree: kind 23 is the on-slow callback when the
 * caller gives none, kind 24 the hook run before each file is moved into place. Both do nothing.
 */
public final class DissolveAction implements Function0 {
    public final int kind;

    public DissolveAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
