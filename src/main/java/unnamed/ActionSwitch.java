package unnamed;

import java.util.concurrent.ExecutorService;

/** An action on a value, chosen by kind. Kind 10 shuts an executor service down. */
public final class ActionSwitch implements java.util.function.Consumer {
    public final int kind;

    public ActionSwitch(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            default:
                ((ExecutorService) value).shutdown();
                return;
        }
    }
}
