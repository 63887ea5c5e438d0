package unnamed;

import android.content.Context;

/**
 * The runtime's status for the Dart side on its own channel: "status" answers DshRuntime's status
 * map (the same one the runtime's events carry).
 */
public final class RuntimeStatusPlugin implements FlutterPlugin, MethodCallHandler {
    public static final String CHANNEL = "dsh/runtime_status";

    public Context context;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        this.context = binding.applicationContext;
        new MethodChannel(binding.binaryMessenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        if (!call.method.equals("status")) {
            result.notImplemented();
            return;
        }
        result.success(DshRuntime.RUN_TOKEN.getInstance(context).statusMap());
    }
}
