/*
 * Runs one stored TaskAction when run() is called, with kind deciding whether a null action is
 * tolerated. Kinds 1 and 2 skip a null action. Kinds 0, 3 and any other value call it directly, so
 * a null action there throws NullPointerException.
 */
package unnamed;

public final class CallbackRunnable2 implements Runnable {
    public final int kind;
    public final TaskAction action;

    /**
     * The arguments come in the order action then kind, the reverse of the field order.
     */
    public CallbackRunnable2(TaskAction taskAction, int i) {
        this.kind = i;
        this.action = taskAction;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.action.execute();
                return;
            case 1: {
                TaskAction action = this.action;
                if (action != null) {
                    action.execute();
                    return;
                }
                return;
            }
            case 2: {
                TaskAction action = this.action;
                if (action != null) {
                    action.execute();
                    return;
                }
                return;
            }
            case 3:
                this.action.execute();
                return;
            default:
                this.action.execute();
                return;
        }
    }
}
