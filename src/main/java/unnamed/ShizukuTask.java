package unnamed;

import io.github.taldafen.dsh_app.phone.background.ShizukuStarter;
import io.github.taldafen.dsh_app.phone.shell.ShellShizukuBackend;

/** Deferred call on a Shizuku shell backend (kind 0) or a Shizuku starter (any other kind). */
public final class ShizukuTask {
    public final int kind;
    public final Object target;

    public ShizukuTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        switch (kind) {
            case 0: ShellShizukuBackend.bind((ShellShizukuBackend) target); return;
            default: { ShizukuStarter starter = (ShizukuStarter) target; starter.disconnect(); starter.notifyListeners(); return; }
        }
    }
}
