package unnamed;

/** What a camera supports, as far as feature checks ask. */
public final class Camera {
    public final String id;
    public final boolean videoStabilizationSupported;
    public final boolean previewStabilizationSupported;

    public Camera(String id, boolean videoStabilizationSupported, boolean previewStabilizationSupported) {
        this.id = id;
        this.videoStabilizationSupported = videoStabilizationSupported;
        this.previewStabilizationSupported = previewStabilizationSupported;
    }
}
