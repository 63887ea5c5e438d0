package unnamed;

/**
 * Provides a value on each call to get.
 */
public interface Provider {
    Object get();
}
