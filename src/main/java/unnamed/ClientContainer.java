package unnamed;

/**
 * A client that holds connections until it is closed.
 */
public interface ClientContainer {
    void close();
}
