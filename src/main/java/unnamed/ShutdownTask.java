package unnamed;

import io.github.taldafen.dsh_app.phone.background.ShizukuStarter;
import io.github.taldafen.dsh_app.phone.shell.ShellShizukuBackend;

public final class ShutdownTask {
    public final int kind;
    public final Object target;

    public ShutdownTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ShellShizukuBackend.shutdown((ShellShizukuBackend) target);
                return;
            default:
                ShizukuStarter.notifyListeners((ShizukuStarter) target);
                return;
        }
    }
}
