package unnamed;

/**
 * Clears the state kept by its implementor.
 */
public interface StateClearer {
    void clearState();
}
