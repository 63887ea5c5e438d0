/*
 * Runs one of two starter operations as a Runnable: kind 0 runs an AdbStarter operation, and any
 * other kind runs a ShizukuStarter binding.
 */
package io.github.taldafen.dsh_app.phone.background;

public final class StarterRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    /**
     * Kind comes last; owner and argument must match the types that its branch casts them to.
     */
    public StarterRunnable(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdbStarter.runOperation((AdbStarter) this.owner, (AdbStarter.Operation) this.argument);
                return;
            default:
                ShizukuStarter.runBinding((ShizukuStarter) this.owner, (ShizukuStarter.Binding) this.argument);
                return;
        }
    }
}
