/*
 * Defers one of two backend calls as a Runnable, storing three untyped arguments and a kind code
 * that decides at run time which call receives them and how they are cast.
 */
package io.github.taldafen.dsh_app.phone.shell;

import io.github.taldafen.dsh_app.phone.background.ShizukuCleanup;

public final class ShellDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object owner;
    public final Object extra;

    public ShellDispatchTask(Object target, Object owner, Object extra, int i) {
        this.kind = i;
        this.target = target;
        this.owner = owner;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object extra = this.extra;
        Object owner = this.owner;
        Object target = this.target;
        // Kind 0 expects a controller, link and lease; any other kind expects binding, backend and
        // cleanup, and mismatched arguments fail with ClassCastException only when run.
        switch (i) {
            case 0:
                AndroidShellController.handleLease((AndroidShellController) target, (ShellLink) owner, (AndroidShellController.Lease) extra);
                break;
            default:
                ShellShizukuBackend.cleanUpBinding((ShellShizukuBackend.Binding) target, (ShellShizukuBackend) owner, (ShizukuCleanup) extra);
                break;
        }
    }
}
