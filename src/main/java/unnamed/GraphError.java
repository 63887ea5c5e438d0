/*
 * Graph state named GRAPH_ERROR that carries a camera error code and a willAttemptRetry flag;
 * toString prints the code through CameraError.describe.
 */
package unnamed;

public final class GraphError extends GraphStateBase {
    public final int cameraError;
    public final boolean willAttemptRetry;

    public GraphError(int i, boolean z) {
        super("GRAPH_ERROR");
        this.cameraError = i;
        this.willAttemptRetry = z;
    }

    @Override
    public final String toString() {
        return this.name + "(cameraError=" + CameraError.describe(this.cameraError) + ", willAttemptRetry=" + this.willAttemptRetry + ")";
    }
}
