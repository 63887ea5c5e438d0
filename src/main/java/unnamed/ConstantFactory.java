package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Supplies one value fixed at construction; the kind tells the owners apart (5: the phone
 * plug-in's session handle, holding the controller state's token of its engine attach; 28: the
 * random source of the pet's SegmentResolver).
 */
public final class ConstantFactory implements Function0 {
    public final int kind;
    public final Object value;

    public ConstantFactory(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        return value;
    }
}
