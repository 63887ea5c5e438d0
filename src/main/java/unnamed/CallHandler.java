package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Kind 8: the pet overlay's channel (AppSettingsPlugin). A call from a session that a newer
 * engine attachment replaced is refused; the others go to PetOverlayController.
 */
public final class CallHandler implements MethodCallHandler {
    public final Object session;
    public final Object owner;
    public final int kind;

    public CallHandler(Object session, Object owner, int kind) {
        this.session = session;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        switch (kind) {
            case 8:
                onPetCall(call, result);
                return;
            default:
                result.notImplemented();
        }
    }

    public final void onPetCall(MethodCall call, ResultCallback5 result) {
        AppSettingsPlugin plugin = (AppSettingsPlugin) owner;
        if (!PetOverlayController.throttle.isCurrent(((CallSession) session).generation)) {
            result.error("overlay_detached", "Pet overlay engine detached", null);
            return;
        }
        PetOverlayController controller = PetOverlayController.INSTANCE;
        switch (call.method) {
            case "status":
                result.success(PetOverlayController.buildStatus());
                return;
            case "push": {
                // A push whose arguments are not a map is ignored but still reports success.
                Object arguments = call.arguments;
                if (arguments instanceof Map) {
                    controller.onStateMessage((Map) arguments);
                }
                result.success(null);
                return;
            }
            case "setEnabled":
                result.success(controller.setEnabled(Boolean.TRUE.equals(call.argument("enabled"))));
                return;
            case "setAlwaysShow":
                result.success(controller.setAlwaysShow(Boolean.TRUE.equals(call.argument("on"))));
                return;
            case "unsnooze":
                result.success(controller.unsnooze());
                return;
            case "permissionStatus":
                result.success(controller.probePermission());
                return;
            case "requestPermission": {
                // Opens the overlay permission screen and falls back to app details; false only
                // when both fail to open.
                Uri uri = Uri.parse("package:" + plugin.context.getPackageName());
                boolean opened = plugin.startIntent(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri))
                        || plugin.openAppSettings();
                result.success(opened);
                return;
            }
            case "openAppDetails":
                result.success(plugin.openAppSettings());
                return;
            default:
                result.notImplemented();
        }
    }
}
