package unnamed;

import android.view.View;
import android.view.WindowManager;

/** Kind 15: adds an overlay window. Kind 26: removes it (at once). */
public final class AddViewAction implements Runnable {
    public final WindowManager manager;
    public final View view;
    public final WindowManager.LayoutParams params;
    public final int kind;

    public AddViewAction(WindowManager manager, View view, WindowManager.LayoutParams params, int kind) {
        this.manager = manager;
        this.view = view;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 15) {
            manager.addView(view, params);
        } else if (view.isAttachedToWindow()) {
            manager.removeViewImmediate(view);
        }
    }
}
