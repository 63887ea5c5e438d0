package unnamed;

/**
 * Four shared ProcessorKind instances that carry no state and differ only by reference identity.
 */
public final class ProcessorFactories implements ProcessorKind {
    public static final ProcessorFactories PRIMARY = new ProcessorFactories();
    public static final ProcessorFactories SECONDARY = new ProcessorFactories();
    public static final ProcessorFactories TERTIARY = new ProcessorFactories();
    public static final ProcessorFactories QUATERNARY = new ProcessorFactories();
}
