package unnamed;

/** How an operation ended: its status code, 0 for success. */
public interface OperationResult {
    int getStatusCode();
}
