package unnamed;

import kotlin.jvm.functions.Function0;

/** Runs a function as a {@link Runnable}, for a handler post or an animation's end. */
public final class RunnableAdapter implements Runnable {
    public final int kind;
    public final Function0 action;

    public RunnableAdapter(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        if (action != null) {
            action.invoke();
        }
    }
}
