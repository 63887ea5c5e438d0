package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import io.github.taldafen.dsh_app.companion.CompanionWidgetProvider;

import java.util.Map;

/**
 * The always-on companion's status for the Dart side on its own channel: "status" answers
 * AlwaysOnPlugin's status, or null while that plug-in is not attached. A companion state that the
 * call brings (a map) goes to the home-screen widget, whose placed copies are then redrawn.
 */
public final class CompanionStatusPlugin implements FlutterPlugin, MethodCallHandler {
    public static final String CHANNEL = "dsh/companion_status";
    private Context context;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.applicationContext;
        new MethodChannel(binding.binaryMessenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        if (!call.method.equals("status")) {
            result.notImplemented();
            return;
        }
        if (call.arguments instanceof Map && CompanionWidgetUpdater.applyCompanionState(context, (Map<?, ?>) call.arguments)) {
            AppWidgetManager widgets = AppWidgetManager.getInstance(context);
            CompanionWidgetUpdater.updateWidgets(context, widgets,
                    widgets.getAppWidgetIds(new ComponentName(context, CompanionWidgetProvider.class)));
        }
        AlwaysOnPlugin plugin = AlwaysOnPlugin.instance;
        result.success(plugin == null ? null : plugin.buildStatus());
    }
}
