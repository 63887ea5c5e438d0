/*
 * Runnable that holds an owner, an argument and a kind code, and on run either runs a job on its
 * ShellJobCore or finishes a backend binding.
 */
package io.github.taldafen.dsh_app.phone.shell;

public final class ShellJobTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public ShellJobTask(Object owner, Object extra, int i) {
        this.kind = i;
        this.owner = owner;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object extra = this.extra;
        Object owner = this.owner;
        // Kind 0 selects runJob; any other value selects finishBinding, so the stored objects must
        // match the kind.
        switch (i) {
            case 0:
                ShellJobCore.runJob((ShellJobCore) owner, (ShellJobCore.Job) extra);
                break;
            default:
                ShellShizukuBackend.finishBinding((ShellShizukuBackend) owner, (ShellShizukuBackend.Binding) extra);
                break;
        }
    }
}
