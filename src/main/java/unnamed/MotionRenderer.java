package unnamed;

/** Renders the camera-motion track of 360° video. */
public final class MotionRenderer extends MediaRenderer {
    public MotionRenderer() {
        super(6);
    }
}
