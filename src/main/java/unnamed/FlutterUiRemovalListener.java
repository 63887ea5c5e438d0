package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

/**
 * Once the Flutter UI is displayed, unregisters itself from [renderer], runs
 * [onRemoved] and drops the image view that stood in for the render surface.
 */
public final class FlutterUiRemovalListener implements UiDisplayListener {
    public final ObservableHost flutterView;
    public final FlutterRenderer renderer;
    public final DispatchRunnable3 onRemoved;

    public FlutterUiRemovalListener(ObservableHost flutterView, FlutterRenderer renderer, DispatchRunnable3 onRemoved) {
        this.flutterView = flutterView;
        this.renderer = renderer;
        this.onRemoved = onRemoved;
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
    }

    @Override
    public void onFlutterUiDisplayed() {
        renderer.flutterJNI.removeIsDisplayingFlutterUiListener(this);
        this.onRemoved.run();
        // Only release the image view when it is not the active render surface.
        ObservableHost fv = this.flutterView;
        if (!(fv.renderSurface instanceof ImageSurfaceView)) {
            ImageSurfaceView ov = fv.imageView;
            if (ov != null) {
                ov.detach();
                ImageSurfaceView ov2 = fv.imageView;
                if (ov2 != null) {
                    ov2.reader.close();
                    fv.removeView(fv.imageView);
                    fv.imageView = null;
                }
            }
        }
    }
}
