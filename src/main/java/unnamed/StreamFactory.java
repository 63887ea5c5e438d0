package unnamed;

/**
 * Maps one value to another (BindingService passes bytes through; SharingStrategy maps its input).
 */
public interface StreamFactory {
    Object apply(Object input);
}
