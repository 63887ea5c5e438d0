package unnamed;

/**
 * The always-on companion's status for the Dart side on its own channel: "status" answers
 * AlwaysOnPlugin's status, or null while that plug-in is not attached.
 */
public final class CompanionStatusPlugin implements FlutterPlugin, MethodCallHandler {
    public static final String CHANNEL = "dsh/companion_status";

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        new MethodChannel(binding.binaryMessenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        if (!call.method.equals("status")) {
            result.notImplemented();
            return;
        }
        AlwaysOnPlugin plugin = AlwaysOnPlugin.instance;
        result.success(plugin == null ? null : plugin.buildStatus());
    }
}
