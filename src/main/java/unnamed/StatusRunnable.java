package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Work queued on the phone controller's work executor. Kind 27: computes the status and hands it
 * to the reply of the {@code status} call.
 */
public final class StatusRunnable implements Runnable {
    public final PhoneControl control;
    public final Function1 reply;
    public final int kind;

    public StatusRunnable(PhoneControl control, Function1 reply, int kind) {
        this.control = control;
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public final void run() {
        reply.invoke(control.status());
    }
}
