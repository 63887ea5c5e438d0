/*
 * Wraps one ShellShizukuBackend.Binding as a no-argument Kotlin function whose kind code picks the
 * backend operation that runs on it when invoked.
 */
package io.github.taldafen.dsh_app.phone.shell;

import kotlin.jvm.functions.Function0;

public final class ShellBindingLookup implements Function0 {
    public final int kind;
    public final ShellShizukuBackend.Binding binding;

    public ShellBindingLookup(ShellShizukuBackend.Binding binding, int i) {
        this.kind = i;
        this.binding = binding;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        ShellShizukuBackend.Binding binding = this.binding;
        // Only kind 0 awaits the binding; every other value, not just 1, unbinds it.
        switch (i) {
            case 0:
                return ShellShizukuBackend.awaitBinding(binding);
            default:
                return ShellShizukuBackend.unbind(binding);
        }
    }
}
