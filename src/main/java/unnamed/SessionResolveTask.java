package unnamed;

import io.github.taldafen.dsh_app.phone.background.PrivilegedKeepState;

/**
 * Resolves a keep ticket on the plug-in's blocking executor: saves the kept mode it names
 * (kind 0 after setBackgroundMode, kind 1 after setEnabled(false)) and publishes the status.
 */
public final class SessionResolveTask implements Runnable {
    public final KeepStateOwner owner;
    public final PrivilegedKeepState.Ticket ticket;
    public final int kind;

    public SessionResolveTask(KeepStateOwner owner, PrivilegedKeepState.Ticket ticket, int kind) {
        this.owner = owner;
        this.ticket = ticket;
        this.kind = kind;
    }

    @Override
    public void run() {
        PhoneControl control = owner.control;
        if (ticket != null) {
            control.backgroundControl.persistKeep$android_app_arm64Release(ticket);
        }
        control.publishStatus();
    }
}
