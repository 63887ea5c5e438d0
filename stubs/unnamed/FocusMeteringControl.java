// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the focus and metering control of a use-case camera, with its AF region mode.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class FocusMeteringControl {
    public final Object requestProcessor;
    public final Object afRegionMode;
    public final Object state3aControl;
    public final Object threads;
    public final Object useCaseThreads;

    public FocusMeteringControl(Object requestProcessor, Object afRegionMode, Object state3aControl, Object threads, Object useCaseThreads) {
        this.requestProcessor = requestProcessor;
        this.afRegionMode = afRegionMode;
        this.state3aControl = state3aControl;
        this.threads = threads;
        this.useCaseThreads = useCaseThreads;
    }
}
