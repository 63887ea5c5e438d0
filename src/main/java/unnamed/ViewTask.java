package unnamed;

import android.view.View;

/** Kind 23: a window's view is hidden before the window goes. Kind 9: the action ring draws its next frame. */
public final class ViewTask implements Runnable {
    public final int kind;
    public final View view;

    public ViewTask(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        if (kind == 9) {
            // The action ring's posted frame: the next one may be posted, and this one is drawn.
            ((ActionRingView) view).frameScheduled = false;
            view.invalidate();
            return;
        }
        view.setVisibility(View.GONE);
    }
}
