/*
 * Service connection tied to one Binding that publishes the binder only while that binding is
 * still the backend's current, valid one, and retires it on disconnect. Both callbacks hold the
 * backend's guard lock, so they cannot interleave with other code that changes current under that
 * lock.
 */
package io.github.taldafen.dsh_app.phone.shell;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import kotlin.Unit;

public final class ShellShizukuBackend$connect$3 implements ServiceConnection {
    final ShellShizukuBackend backend;
    final ShellShizukuBackend.Binding binding;

    public ShellShizukuBackend$connect$3(ShellShizukuBackend shellShizukuBackend, ShellShizukuBackend.Binding binding) {
        this.backend = shellShizukuBackend;
        this.binding = binding;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Object lock = this.backend.guard;
        ShellShizukuBackend shellShizukuBackend = this.backend;
        ShellShizukuBackend.Binding binding = this.binding;
        synchronized (lock) {
            // A callback for a binding that was replaced or invalidated is ignored, so the latch
            // is released only for the live binding, and only after its binder is stored.
            if (shellShizukuBackend.current == binding && binding.getValid()) {
                binding.setBinder(iBinder);
                binding.getLatch().countDown();
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        Object lock = this.backend.guard;
        ShellShizukuBackend shellShizukuBackend = this.backend;
        ShellShizukuBackend.Binding binding = this.binding;
        synchronized (lock) {
            if (shellShizukuBackend.current == binding) {
                shellShizukuBackend.retire(binding);
            }
            Unit unit = Unit.INSTANCE;
        }
        // onChanged runs after the lock is released, and even when the binding was already stale.
        this.backend.onChanged.invoke();
    }
}
