package unnamed;

/**
 * Something holding a resource until it is released.
 */
public interface Releasable {
    void release();
}
