/*
 * Forwards a permission request result to one of two targets, chosen by kind, passing the request
 * code and grant result through unchanged.
 */
package unnamed;

import io.github.taldafen.dsh_app.phone.background.ShizukuStarter;
import io.github.taldafen.dsh_app.phone.shell.ShellShizukuBackend;

public final class PermissionResultRouter implements PermissionResultListener {
    public final int kind;
    public final Object target;

    public PermissionResultRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * kind 0 routes to ShellShizukuBackend and every other value to ShizukuStarter; target must be
     * of the matching type, or the cast throws ClassCastException.
     */
    @Override
    public final void onRequestPermissionResult(int requestCode, int grantResult) {
        switch (this.kind) {
            case 0:
                ShellShizukuBackend.handlePermissionResult((ShellShizukuBackend) this.target, requestCode, grantResult);
                break;
            default:
                ShizukuStarter.notifyChangedWithArgs((ShizukuStarter) this.target, requestCode, grantResult);
                break;
        }
    }

}
