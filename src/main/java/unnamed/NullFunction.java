/*
 * Shared TriFunction that ignores its three arguments and always returns null.
 */
package unnamed;

public final class NullFunction implements TriFunction {
    public static final NullFunction INSTANCE = new NullFunction();

    @Override // unnamed.TriFunction
    public final Object apply(Object obj, Object obj2, Object obj3) {
        return null;
    }
}
