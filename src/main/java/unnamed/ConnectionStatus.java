package unnamed;

/** The status a connection request ended with; 0 is success. */
public final class ConnectionStatus implements OperationResult {
    public final int statusCode;
    public final String message;

    public ConnectionStatus(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public final int getStatusCode() {
        return statusCode;
    }
}
