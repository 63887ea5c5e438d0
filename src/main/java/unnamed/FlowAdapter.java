package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Collects a flow into a slot: each emitted value replaces the slot's value. */
public final class FlowAdapter implements FlowCollector {
    public final FlowSource slot;
    public final int kind;

    public FlowAdapter(FlowSource slot, int kind) {
        this.slot = slot;
        this.kind = kind;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        slot.value = value;
        return Unit.INSTANCE;
    }
}
