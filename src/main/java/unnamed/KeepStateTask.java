/*
 * Wraps a task as a Function0 that runs it through BackgroundControl with a PrivilegedKeepState
 * ticket. Kind 0 applies the ticket and any other kind releases it. invoke returns whatever the
 * chosen BackgroundControl call returns.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.PrivilegedKeepState;

public final class KeepStateTask implements Function0 {
   /**
    * Chooses the action in invoke: 0 is apply, and every other value is release.
    */
   public final int kind;
   public final Function0 task;
   public final BackgroundControl control;
   public final PrivilegedKeepState.Ticket ticket;

   public KeepStateTask(Function0 task, BackgroundControl control, PrivilegedKeepState.Ticket ticket, int kind) {
      this.kind = kind;
      this.task = task;
      this.control = control;
      this.ticket = ticket;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = BackgroundControl.applyTicket(this.task, this.control, this.ticket);
            break;

         default:
            result = BackgroundControl.releaseTicket(this.task, this.control, this.ticket);
      }

      return result;
   }
}
