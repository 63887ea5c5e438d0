package unnamed;

/**
 * Clears the state kept by its implementor.
 */
public interface fz {
    void clearState();
}
