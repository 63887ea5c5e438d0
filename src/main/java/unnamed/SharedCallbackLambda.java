package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Small callbacks, chosen by kind. Kind 13: the result callback of an action whose caller takes
 * no notice of the result.
 */
public final class SharedCallbackLambda implements Function1 {
    public final int kind;

    public SharedCallbackLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            default:
                return Unit.INSTANCE;
        }
    }
}
