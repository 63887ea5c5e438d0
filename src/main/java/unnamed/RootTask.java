package unnamed;

import android.content.pm.PackageManager;

import kotlin.jvm.functions.Function0;

/**
 * Privileged work queued by the plug-in while its gate check holds. Kind 0 (prepareRoot) starts
 * the root worker, which asks su; kind 1 (grantSecureSettings) grants WRITE_SECURE_SETTINGS through
 * the first privileged path that can. The answer is the map that the background control gives.
 */
public final class RootTask implements Function0<Object> {
    public final BooleanSupplierAdapter allowed;
    public final KeepStateOwner owner;
    public final int kind;

    public RootTask(BooleanSupplierAdapter allowed, KeepStateOwner owner, int kind) {
        this.allowed = allowed;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        PhoneControl control = owner.control;
        if (kind == 0) {
            return control.backgroundControl.prepareRoot(allowed);
        }
        if (!allowed.invoke()) {
            return owner.failureResult();
        }
        boolean granted = control.context.checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS")
                == PackageManager.PERMISSION_GRANTED;
        return control.backgroundControl.grantSecureSettings(granted);
    }
}
