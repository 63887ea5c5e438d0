/*
 * A one-shot surface holder callback that sets a surface's alpha and bounds through a
 * SurfaceControl transaction once the surface is created. The transaction is added to the overlay
 * manager's pending list and a frame is scheduled. On creation or destruction, the callback
 * removes its viewId entry from the manager's pending callbacks and unregisters itself from the
 * holder.
 */
package unnamed;

import android.graphics.Rect;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class SurfaceAlphaCallback implements SurfaceHolder.Callback {
    public final float alpha;
    public final Rect bounds;
    public final SurfaceView surfaceView;
    public final ViewOverlayManager overlayManager;
    public final int viewId;

    public SurfaceAlphaCallback(ViewOverlayManager overlayManager, SurfaceView surfaceView, float alpha, Rect bounds, int viewId) {
        this.surfaceView = surfaceView;
        this.overlayManager = overlayManager;
        this.alpha = alpha;
        this.bounds = bounds;
        this.viewId = viewId;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    // Applies the alpha and bounds once the surface exists, then unregisters this callback.
    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface control may be missing or invalid even at creation. In that case nothing is
        // queued, but the frame request and cleanup below still run.
        SurfaceView surfaceView = this.surfaceView;
        SurfaceControl surfaceControl = surfaceView.getSurfaceControl();
        if (surfaceControl != null && surfaceControl.isValid()) {
            this.overlayManager.getClass();
            SurfaceControl.Transaction transaction = TransactionFactory.newTransaction();
            // The transaction is only queued on the manager here and not applied; setAlpha and
            // applyGeometry fill it in.
            this.overlayManager.pendingTransactions.add(transaction);
            SurfaceTransactions.applyGeometry(transaction.setAlpha(surfaceControl, this.alpha), surfaceControl, this.bounds);
        } else {
            surfaceView.getId();
        }
        // Scheduled whether or not a transaction was queued, and before this callback's entry is
        // removed from the pending map.
        this.overlayManager.frameScheduler.scheduleFrame();
        this.overlayManager.pendingSurfaceCallbacks.remove(this.viewId);
        this.surfaceView.getHolder().removeCallback(this);
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // If the surface is destroyed first, the callback is dropped without setting any alpha or
        // bounds.
        this.overlayManager.pendingSurfaceCallbacks.remove(this.viewId);
        this.surfaceView.getHolder().removeCallback(this);
    }
}
