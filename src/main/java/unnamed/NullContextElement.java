package unnamed;

/**
 * Singleton context element that serves as its own key.
 */
public final class NullContextElement implements d60, e60 {
    public static final NullContextElement INSTANCE = new NullContextElement();

    @Override
    public final e60 getKey() {
        return this;
    }

    @Override
    public final Object l(Object initial, kz0 operation) {
        // Folding applies the operation once, to the initial value and this element.
        return operation.invoke(initial, this);
    }

    @Override
    public final f60 m(e60 key) {
        return vz4.b(this, key);
    }

    @Override
    public final f60 s(f60 context) {
        return vz4.c(this, context);
    }

    @Override
    public final d60 u(e60 key) {
        return vz4.a(this, key);
    }
}
