package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A bound method reference (Kotlin's FunctionReferenceImpl) with its receiver. Kind 10:
 * PetTheme.playMsOf.
 */
public final class MethodRef implements Function1<Object, Object> {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int kind;

    public MethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 10:
                return ((PetTheme) receiver).playMsOf((PetAnimation) argument);
            default:
                throw new IllegalStateException("no method reference of kind " + kind);
        }
    }
}
