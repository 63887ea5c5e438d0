package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for Flutter's FlutterSurfaceView: the SurfaceView that the engine renders into. Its holder
 * hands out the surface the renderer draws on (a surface over a texture here, as no renderer runs).
 */
public final class FlutterSurfaceView extends SurfaceView {
    private final Surface surface = new Surface(new SurfaceTexture(false));
    private SurfaceHolder holder;

    public FlutterSurfaceView(Context context) {
        super(context);
    }

    @Override
    public SurfaceHolder getHolder() {
        if (holder == null) {
            final SurfaceHolder base = super.getHolder();
            holder = new SurfaceHolder() {
                public void addCallback(Callback callback) { base.addCallback(callback); }
                public void removeCallback(Callback callback) { base.removeCallback(callback); }
                public boolean isCreating() { return base.isCreating(); }
                public void setType(int type) { base.setType(type); }
                public void setFixedSize(int width, int height) { base.setFixedSize(width, height); }
                public void setSizeFromLayout() { base.setSizeFromLayout(); }
                public void setFormat(int format) { base.setFormat(format); }
                public void setKeepScreenOn(boolean screenOn) { base.setKeepScreenOn(screenOn); }
                public Canvas lockCanvas() { return base.lockCanvas(); }
                public Canvas lockCanvas(Rect dirty) { return base.lockCanvas(dirty); }
                public void unlockCanvasAndPost(Canvas canvas) { base.unlockCanvasAndPost(canvas); }
                public Rect getSurfaceFrame() { return base.getSurfaceFrame(); }
                public Surface getSurface() { return surface; }
            };
        }
        return holder;
    }
}
