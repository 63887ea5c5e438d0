// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe; not served) that
// the shrinker left under this name: an output's stream use case (CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_*).
package unnamed;

public final class StreamUseCase {
    public final long a;

    public StreamUseCase(long a) {
        this.a = a;
    }
}
