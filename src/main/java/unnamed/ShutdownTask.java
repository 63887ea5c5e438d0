package unnamed;

import io.github.taldafen.dsh_app.phone.background.ShizukuStarter;
import io.github.taldafen.dsh_app.phone.shell.ShellShizukuBackend;

public final class ShutdownTask implements Transformer2 {
    public final int kind;
    public final Object target;

    public ShutdownTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 3: shuts the CameraX instance down and completes the shutdown future. */
    @Override
    public final Object transform(TransformInput completer) {
        return ((CameraXCore) target).shutdown(completer);
    }

    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ShellShizukuBackend) target).disconnect();
                return;
            default:
                ((ShizukuStarter) target).notifyListeners();
                return;
        }
    }
}
