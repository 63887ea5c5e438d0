package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** Kind 0: the bubble itself was tapped; its action runs. */
public final class BubbleClickListener implements View.OnClickListener {
    public final int kind;
    public final Object action;

    public BubbleClickListener(int kind, Object action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action instanceof Function0) {
            ((Function0) action).invoke();
        }
    }
}
