package unnamed;

/**
 * What ValueSupplier supplies for a selector it has no case of: a factory tagged with its kind
 * (ValueSupplier gives kind 2). No caller builds a ValueSupplier with such a selector.
 */
public final class SingletonFactory {
    public final int kind;

    public SingletonFactory(int kind) {
        this.kind = kind;
    }
}
