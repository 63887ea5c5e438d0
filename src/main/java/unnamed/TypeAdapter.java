package unnamed;

/**
 * The message info factory that fills a slot when no descriptor-based factory is on the class
 * path: it supports no class. kind tells the runtime copy it serves.
 */
public final class TypeAdapter implements InfoFactory {
    public final int kind;

    public TypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isSupported(Class messageType) {
        return false;
    }

    @Override
    public final Object messageInfoFor(Class messageType) {
        throw new IllegalStateException("This should never be called.");
    }
}
