package unnamed;

import android.view.SurfaceHolder;

import io.github.taldafen.dsh_app.MainActivity;

/**
 * Surface callbacks of several owners, chosen by kind. Kind 1: MainActivity's Flutter surface; the
 * frame rate can be set only on a valid surface, so the display mode is applied again once the
 * surface is created or changed.
 */
public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final int kind;
    public final Object owner;

    public SurfaceCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (this.kind == 1) {
            ((MainActivity) this.owner).applyDisplayMode();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.kind == 1) {
            ((MainActivity) this.owner).applyDisplayMode();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}
