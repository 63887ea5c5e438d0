package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AwaitInternalProcessFunction extends FunctionReferenceBase implements TriFunction {

    // StateUpdater#onAwaitInternalProcessResFunc
    public static final AwaitInternalProcessFunction INSTANCE = new AwaitInternalProcessFunction(3, StateUpdater.class, "onAwaitInternalProcessResFunc", "onAwaitInternalProcessResFunc(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    public AwaitInternalProcessFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object apply(Object p0, Object p1, Object p2) {
        StateUpdater self = (StateUpdater) p0;
        AtomicReferenceFieldUpdater updater = StateUpdater.updater;

        if (p2 instanceof ExceptionalResult) {
            throw sneakyThrow(((ExceptionalResult) p2).error);
        }

        return p2;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
