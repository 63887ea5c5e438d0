package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A step run under an owner lock, chosen by kind. Kind 10: after each call of a guarded session,
 * the task that owns the phone counts as active now, so its hold does not run idle.
 */
public final class BooleanSupplierLike implements Function0 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public BooleanSupplierLike(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            default: {
                RuntimeHolder holder = (RuntimeHolder) this.first;
                holder.manager.touchLastActive((TaskOwner) this.third);
                return Unit.INSTANCE;
            }
        }
    }
}
