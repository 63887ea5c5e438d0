package unnamed;

import kotlin.jvm.functions.Function0;

/** Kind 0: runs the action where it is executed (TaskCommandHandler moves it off the main looper). */
public final class MainPost implements Runnable {
    public final int kind;
    public final Function0 action;

    public MainPost(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
