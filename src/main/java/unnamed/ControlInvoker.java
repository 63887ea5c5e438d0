/*
 * Defers one BackgroundControl ticket operation behind a no-argument Function0, binding the
 * control and the ticket at construction and choosing the operation with kind.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.PrivilegedKeepState;

public final class ControlInvoker implements Function0 {
    public final int kind;
    public final BackgroundControl control;
    public final PrivilegedKeepState.Ticket ticket;

    public ControlInvoker(BackgroundControl backgroundControl, PrivilegedKeepState.Ticket ticket, int i) {
        this.kind = i;
        this.control = backgroundControl;
        this.ticket = ticket;
    }

    @Override
    public final Object invoke() {
        BackgroundControl backgroundControl = this.control;
        PrivilegedKeepState.Ticket ticket = this.ticket;
        // 0 holds, 1 describes, 2 renews, 3 inspects, and any other value drops the ticket; the
        // boolean results of hold, renew and drop are boxed, while describe and inspect results
        // are returned as they come.
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(BackgroundControl.holdTicket(backgroundControl, ticket));
            case 1:
                return BackgroundControl.describeTicket(backgroundControl, ticket);
            case 2:
                return Boolean.valueOf(BackgroundControl.renewTicket(backgroundControl, ticket));
            case 3:
                return BackgroundControl.inspectTicket(backgroundControl, ticket);
            default:
                return Boolean.valueOf(BackgroundControl.dropTicket(backgroundControl, ticket));
        }
    }
}
