// Stands in for Flutter's embedding role
// io.flutter.embedding.android.FlutterActivityAndFragmentDelegate: what BaseActivity keeps while
// an engine is attached, the engine and the view the Flutter UI is drawn in.
package unnamed;

import android.widget.FrameLayout;

public final class ActivityDelegate {
    public final FlutterEngine flutterEngine;
    /**
     * Stands for the FlutterView: the content view, with a SurfaceView to render into.
     */
    public final FrameLayout flutterView;

    public ActivityDelegate(FlutterEngine flutterEngine, FrameLayout flutterView) {
        this.flutterEngine = flutterEngine;
        this.flutterView = flutterView;
    }
}
