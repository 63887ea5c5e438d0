package unnamed;

import kotlin.jvm.functions.Function0;

/** A method reference without arguments (Kotlin's FunctionReferenceImpl). Kind 7: PetOverlayController.canDraw. */
public final class NoArgRef implements Function0<Object> {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int kind;

    public NoArgRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 7:
                return PetOverlayController.canDraw();
            default:
                throw new IllegalStateException("no method reference of kind " + kind);
        }
    }
}
