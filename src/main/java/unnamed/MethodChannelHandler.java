package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher-icon plug-in: "state" answers the icon in effect and the available masks, "set"
 * switches the launcher icon (its activity-aliases) and the splash theme and answers the icon now
 * in effect. The work runs off the main thread; answers come back on it. Debuggable builds also
 * take "state" and "set" from the icon-probe broadcast (CommandReceiver kind 7).
 */
public final class MethodChannelHandler implements FlutterPlugin, MethodCallHandler {
    public static final String CHANNEL = "dsh/launcher_icon";
    public static final String ICON_PROBE_ACTION = "io.github.taldafen.dsh_app.ICON_PROBE";

    public Context context;
    public CommandReceiver probeReceiver;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        this.context = binding.applicationContext;
        new MethodChannel(binding.binaryMessenger, CHANNEL).setMethodCallHandler(this);
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            CommandReceiver probe = new CommandReceiver(7, new ProbeSession(this));
            this.probeReceiver = probe;
            IntentFilter filter = new IntentFilter(ICON_PROBE_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(probe, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(probe, filter);
            }
        }
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (this.probeReceiver != null) {
            context.unregisterReceiver(this.probeReceiver);
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        switch (call.method) {
            case "state":
                BackgroundScheduler.start("dsh-launcher-icon", new TaskRunnable2(this, result, 18), 21);
                return;
            case "set": {
                // The argument key is blanked in the source (CommandReceiver forwards it the same way).
                String icon = call.argument("");
                BackgroundScheduler.start("dsh-launcher-icon", new DispatchRunnable4(this, icon, result, 19), 21);
                return;
            }
            default:
                result.notImplemented();
        }
    }

    /**
     * Switches the launcher to the icon theme named icon by enabling its activity-alias and
     * disabling the others; returns the theme then in effect, or null for an unknown name.
     */
    public static String applyIcon(Context context, String icon) {
        PackageManager packageManager = context.getPackageManager();
        IconLookupTask lookup = new IconLookupTask(packageManager, context, 13);
        if (icon == null) {
            return null;
        }
        PromptRequest spec = ThemeRegistry.buildThemeSpec(icon, lookup, false);
        if (spec == null) {
            return null;
        }
        List changes = new ArrayList(spec.initialChoices);
        changes.addAll(spec.choices);
        for (Object change : changes) {
            ThemeChoice choice = (ThemeChoice) change;
            packageManager.setComponentEnabledSetting(new ComponentName(context, choice.componentName), choice.state,
                    PackageManager.DONT_KILL_APP);
        }
        return ThemeRegistry.resolveThemeName(lookup, icon);
    }

    /**
     * Records the icon theme now in effect as the chosen one, synchronously when commit is true.
     */
    public final void ensurePermission(Context context, boolean commit) {
        String current = ThemeRegistry.resolveThemeName(new IconLookupTask(context.getPackageManager(), context, 13), null);
        SharedPreferences.Editor editor = context.getSharedPreferences("launcher_icon", Context.MODE_PRIVATE).edit().putString("chosen", current);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
