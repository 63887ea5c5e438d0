package unnamed;

/**
 * A connection between two parts of a camera stream graph, taken down when the graph is
 * released.
 */
public interface Disposable {
    void dispose();
}
