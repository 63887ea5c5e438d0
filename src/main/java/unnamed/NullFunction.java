package unnamed;

public final class NullFunction implements ThreeArgFunction {
    public static final NullFunction INSTANCE = new NullFunction();

    @Override // unnamed.ThreeArgFunction
    public final Object apply(Object obj, Object obj2, Object obj3) {
        return null;
    }
}
