package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** A click listener that runs a Kotlin action (kind only tells the call sites apart). */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 action;

    public ActionClickListener(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.invoke();
    }
}
