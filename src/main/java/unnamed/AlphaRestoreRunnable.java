package unnamed;

import android.view.View;

import java.util.List;

/** Kind 0: the confirm card's buttons, dimmed while they ignore taps, become fully opaque. */
public final class AlphaRestoreRunnable implements Runnable {
    public final int kind;
    public final List<? extends View> views;

    public AlphaRestoreRunnable(int kind, List<? extends View> views) {
        this.kind = kind;
        this.views = views;
    }

    @Override
    public final void run() {
        for (View view : views) {
            view.setAlpha(1.0F);
        }
    }
}
