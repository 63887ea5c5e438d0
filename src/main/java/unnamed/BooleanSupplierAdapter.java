package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A check captured for work queued on the plug-in's executors. Kind 3: the privileged action gate
 * value selected (or read) when the call came in is still the current one, and the engine is still
 * attached; a later setBackgroundMode or setEnabled(false) moves the gate and makes it false.
 */
public final class BooleanSupplierAdapter implements Function0<Boolean> {
    public final int kind;
    public final long selected;
    public final KeepStateOwner owner;

    public BooleanSupplierAdapter(int kind, long selected, KeepStateOwner owner) {
        this.kind = kind;
        this.selected = selected;
        this.owner = owner;
    }

    @Override
    public Boolean invoke() {
        switch (kind) {
            case 3:
                return owner.engineAttached && owner.actionGate.current(selected);
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
