package unnamed;

/**
 * Told of the progress of a request context.
 */
public interface HttpListener {
}
