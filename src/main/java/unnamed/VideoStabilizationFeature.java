package unnamed;

/** The video stabilization feature, in one of its modes. */
public final class VideoStabilizationFeature extends FeatureItem {
    public enum Mode {
        OFF,
        ON,
        PREVIEW
    }

    public final Mode mode;

    public VideoStabilizationFeature(Mode mode) {
        this.mode = mode;
    }

    @Override
    public final FeatureKind getKind() {
        return FeatureKind.VIDEO_STABILIZATION;
    }

    @Override
    public final boolean check(Camera camera, FeatureRequest request) {
        switch (mode) {
            case ON:
                return camera.videoStabilizationSupported;
            case PREVIEW:
                return camera.previewStabilizationSupported;
            default:
                return true;
        }
    }

    @Override
    public final String toString() {
        return "VideoStabilizationFeature(mode=" + mode + ")";
    }
}
