package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Kind 0: a bubble option was tapped; the bubble's callback gets the option. */
public final class OptionClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final Object option;
    public final int kind;

    public OptionClickListener(Function1 callback, Object option, int kind) {
        this.callback = callback;
        this.option = option;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        callback.invoke(option);
    }
}
