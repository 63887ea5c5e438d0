/*
 * Deferred callback that completes a plugin result in one of several fixed ways, chosen by the
 * mode given at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.util.Map;

import kotlin.Unit;

public final class PermissionErrorAction implements Function0 {
    public final int mode;
    public final PluginResult resultSink;
    
    
    public PermissionErrorAction(PluginResult resultSink, int mode) {
        this.mode = mode;
        this.resultSink = resultSink;
    }
    
    @Override
    public final Object invoke() {
        int mode = this.mode;
        PluginResult sink = resultSink;
        // Modes 0 and 2 report a denied storage permission and mode 3 a denied photo access, all
        // under the error code permission; mode 1 records the handedOver launch duration before
        // succeeding with true; any other mode succeeds with null.
        switch (mode) {
            case 0:
                sink.error("permission", "storage permission denied", null);
                return Unit.INSTANCE;
            case 1:
                SplashScreenHelper.recordLaunchDuration("handedOver");
                sink.success(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                Map map = PermissionDefaults.defaults;
                sink.error("permission", "storage permission denied", null);
                return Unit.INSTANCE;
            case 3:
                Map map2 = PermissionDefaults.defaults;
                sink.error("permission", "photo access denied", null);
                return Unit.INSTANCE;
            default:
                sink.success(null);
                return Unit.INSTANCE;
        }
    }
}
