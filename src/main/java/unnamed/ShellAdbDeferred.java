/*
 * Deferred check that binds a ShellAdbBackend, a long and a callback, then runs one of the
 * backend's two static checks when invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import io.github.taldafen.dsh_app.phone.shell.ShellAdbBackend;

public final class ShellAdbDeferred implements Function0 {
    public final int variant;
    public final ShellAdbBackend backend;
    public final long value;
    public final Function0 callback;

    /**
     * The parameter order differs from the field order: variant comes last.
     */
    public ShellAdbDeferred(ShellAdbBackend backend, long value, Function0 task2, int variant) {
        this.variant = variant;
        this.backend = backend;
        this.value = value;
        this.callback = task2;
    }

    @Override
    public final Object invoke() {
        boolean contains;
        boolean result;
        int i = this.variant;
        Function0 task2 = this.callback;
        long j = this.value;
        ShellAdbBackend backend = this.backend;
        // Any variant other than 0 runs containsCheck, and the boolean result is returned boxed.
        switch (i) {
            case 0:
                result = ShellAdbBackend.runCheck(backend, j, task2);
                return result;
            default:
                contains = ShellAdbBackend.containsCheck(backend, j, task2);
                return contains;
        }
    }
}
