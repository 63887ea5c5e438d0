/*
 * Hosts the Flutter UI: it supplies the engine, opens the "dsh/host" method channel, and publishes
 * foreground state and a weak self-reference in static fields. On the first create of a cold start
 * it gathers splash data (icon size, resolved icon name, applied theme, dark mode), schedules the
 * launcher icon load as a FutureTask, and stores all of it in SplashScreenHelper's static fields.
 * The lifecycle callbacks drive shared singletons: onStart/onStop notify the remote service and
 * toggle BackgroundProtection.suspended, onResume refreshes AppSession and the kept channel, and
 * onPause/onResume flip isDisplayResumed before re-running applyDisplayMode. A pending result is
 * answered once, with its timeout removed, through finishPendingResult.
 */
package io.github.taldafen.dsh_app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.remote.RemoteBackgroundService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.FutureTask;

import unnamed.Result;

import unnamed.ContextTask;
import unnamed.ThemeRegistry;
import unnamed.PluginState;
import unnamed.CameraCaptureHelper;
import unnamed.MapUtils;
import unnamed.DshRuntime;
import unnamed.FlutterEngineCache;
import unnamed.FlutterEngine;
import unnamed.FlutterEngineHolder;
import unnamed.DispatchAdapter;
import unnamed.ComposeHelper;
import unnamed.IconLookupTask;
import unnamed.TaskRouter;
import unnamed.ObjectPair;
import unnamed.Failures;
import unnamed.BackgroundScheduler;
import unnamed.LaunchFlags;
import unnamed.ContextTaskCallable;
import unnamed.AppSession;
import unnamed.LaunchThemeHelper;
import unnamed.SplashExitListener;
import unnamed.SurfaceCallback;
import unnamed.SplashScreenHelper;
import unnamed.MethodChannel;
import unnamed.BaseActivity;
import unnamed.ResultCallback5;
import unnamed.WindowInsetsHelper3;
import unnamed.BackgroundProtection;
import unnamed.ActivityAction;

public final class MainActivity extends BaseActivity {
    /**
     * Set true at the end of onResume and false first thing in onPause; volatile so other threads
     * read the latest value.
     */
    public static volatile boolean isForeground;
    /**
     * Assigned in onCreate; being weak, it does not keep a destroyed activity alive.
     */
    public static volatile WeakReference activityRef;
    /**
     * Read by applyDisplayMode: "max" picks the fastest mode even while paused, "system" never
     * picks one, and any other value picks one only while resumed.
     */
    public static String refreshRateMode = "auto";
    public final Handler mainHandler;
    /**
     * finishPendingResult removes this from mainHandler before answering, so it cannot run after
     * the result is delivered.
     */
    public final ActivityAction timeoutRunnable;
    /**
     * Cleared after being answered, so each stored callback receives at most one success call.
     */
    public ResultCallback5 pendingResult;
    public MethodChannel hostBridge;
    /**
     * Starts true so a display-mode pass before the first onPause treats the activity as resumed.
     */
    public boolean isDisplayResumed;
    /**
     * Its lastState is reset on configuration change and on resume.
     */
    public CameraCaptureHelper surfaceController;
    /**
     * Remembers which SurfaceView already got a SurfaceCallback, so one view is never given a
     * second callback.
     */
    public SurfaceView refreshSurface;

    public MainActivity() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutRunnable = new ActivityAction(this,0);
        this.isDisplayResumed = true;
    }

    @Override
    public final Bundle getMetaData() {
        // getActivityInfo declares a checked exception, so any failure is rethrown unchecked
        // through sneakyThrow.
        try {
            return getPackageManager().getActivityInfo(
                    new ComponentName(this, io.github.taldafen.dsh_app.MainActivity.class), PackageManager.GET_META_DATA).metaData;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time and the original throwable
        // propagates unchanged; the RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }

    /**
     * With no cached engine, the app's engine is created with all its plug-ins.
     */
    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // The context argument is not used; the activity itself is passed to the holder.
        return FlutterEngineHolder.INSTANCE.getOrCreateEngine(this);
    }

    /**
     * The host bridge: the activity's own channel, answered by DispatchAdapter's default mode.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Reassigned every time an engine is configured, replacing any earlier channel reference.
        this.hostBridge = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "dsh/host");
        this.hostBridge.setMethodCallHandler(new DispatchAdapter(4, this));
    }

    // Picks the highest refresh rate at the current resolution, unless the mode is
    // "system" or the activity is paused (a "max" mode always applies).
    public final void applyDisplayMode() {
        Display.Mode preferredMode = null;
        // Example: with mode "auto" after onPause, the block is skipped, preferredMode stays null
        // and modeId below becomes 0.
        if (MainActivity.refreshRateMode.equals("max")
                || !MainActivity.refreshRateMode.equals("system") && this.isDisplayResumed) {
            Display display = this.getWindowManager().getDefaultDisplay();
            Display.Mode currentMode = display.getMode();

            Display.Mode[] supportedModes = display.getSupportedModes();

            // Only modes with the current physical size are candidates, so changing the rate never
            // changes the resolution.
            ArrayList<Display.Mode> sameSizeModes = new ArrayList<>();
            for (Display.Mode candidate : supportedModes) {
                if (candidate.getPhysicalWidth() == currentMode.getPhysicalWidth() && candidate.getPhysicalHeight() == currentMode.getPhysicalHeight())
                    sameSizeModes.add(candidate);
            }

            Iterator<Display.Mode> iterator = sameSizeModes.iterator();

            // With no candidates preferredMode stays null; otherwise the first mode with the
            // strictly highest rate wins, e.g. rates 60, 120, 120 keep the first 120 because ties
            // do not replace it.
            if (iterator.hasNext()) {
                Display.Mode bestMode = iterator.next();
                if (iterator.hasNext()) {
                    float bestRate = bestMode.getRefreshRate();
                    do {
                        Display.Mode nextMode = iterator.next();
                        float nextRate = nextMode.getRefreshRate();
                        if (Float.compare(bestRate, nextRate) < 0) {
                            bestMode = nextMode;
                            bestRate = nextRate;
                        }
                    } while (iterator.hasNext());
                }
                preferredMode = bestMode;
            }
        }

        // A preferredDisplayModeId of 0 means the window has no display-mode preference.
        int modeId = 0;
        if (preferredMode != null)
            modeId = preferredMode.getModeId();

        // Writes the attributes only when the id changes, which avoids a setAttributes call and
        // the window update it causes on every pause and resume.
        if (this.getWindow().getAttributes().preferredDisplayModeId != modeId) {
            Window window = this.getWindow();
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.preferredDisplayModeId = modeId;
            window.setAttributes(attributes);
        }

        // From R on, the chosen rate is also passed for the first SurfaceView under the content
        // view, or 0 when no mode was chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            View contentView = this.findViewById(BaseActivity.contentViewId);
            SurfaceView surfaceView = findSurfaceView(contentView);
            if (surfaceView != null) {
                // A newly found view gets its own callback; the old view is no longer tracked.
                if (surfaceView != this.refreshSurface) {
                    this.refreshSurface = surfaceView;
                    surfaceView.getHolder().addCallback(new SurfaceCallback(this, 1));
                }

                Surface surface = surfaceView.getHolder().getSurface();
                // The rate is only set on a valid surface; until the surface is valid nothing is
                // passed here.
                if (surface.isValid()) {
                    ComposeHelper.setFrameRate(surface, preferredMode != null ? preferredMode.getRefreshRate() : 0.0F);
                }
            }
        }
    }

    /**
     * Depth-first search in child order that returns the first SurfaceView found; a null view, or
     * a tree without one, yields null.
     */
    public static SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView)view;
        } else {
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup)view).getChildCount();

                for (int index = 0; index < childCount; ++index) {
                    SurfaceView found = findSurfaceView(((ViewGroup)view).getChildAt(index));
                    if (found != null)
                        return found;
                }
            }

            return null;
        }
    }

    /**
     * Removing the timeout first means it cannot fire after the callback has been answered here;
     * onStop calls this with true.
     */
    public final void finishPendingResult(boolean success) {
        this.mainHandler.removeCallbacks(this.timeoutRunnable);
        ResultCallback5 result = this.pendingResult;
        if (result != null)
            result.success(success);
        this.pendingResult = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the same theme step as onCreate and clears the controller's lastState, as
        // onResume does.
        LaunchThemeHelper.applySplashTheme(this);
        CameraCaptureHelper controller = this.surfaceController;
        if (controller != null)
            controller.lastState = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A static flag, so the launch-policy task is scheduled once per process, not on every
        // activity recreation.
        if (!LaunchFlags.policyStarted) {
            LaunchFlags.policyStarted = true;
            Context applicationContext = this.getApplicationContext();
            BackgroundScheduler.schedule("dsh-launch-policy", new ContextTask(applicationContext, 2), 21);
        }

        boolean splashWasEnabled = SplashScreenHelper.splashEnabled;
        // True when no engine is cached under "dsh-main"; the splash data below is gathered only
        // in that case.
        boolean isFirstEngine = FlutterEngineCache.getInstance().get("dsh-main") == null;
        // The flag is set before the check, so an activity created while an engine is already
        // cached marks the icon as prepared without gathering anything.
        if (!SplashScreenHelper.iconPrepared) {
            SplashScreenHelper.iconPrepared = true;
            if (isFirstEngine) {
                SplashScreenHelper.hasAnimated = true;
                SplashScreenHelper.activityRef = new WeakReference<>(this);
                Object runningResult;
                try {
                    // Any throwable while reading the runtime phase becomes a failure result,
                    // which sets splashEnabled to false.
                    runningResult = Result.constructor_impl(DshRuntime.RUN_TOKEN.getInstance(this).phase == PluginState.RUNNING);
                } catch (Throwable e) {
                    runningResult = Failures.of(e);
                }
                SplashScreenHelper.splashEnabled = (Boolean) (Result.isFailure_impl(runningResult) ? Boolean.FALSE : runningResult);

                int sdk = Build.VERSION.SDK_INT;
                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                // Converts 160 dp to rounded pixels, e.g. density 1.5 gives 240.0 + 0.5, truncated
                // to 240; a positive size that rounds to 0 is raised to 1.
                float iconSize = displayMetrics.density * 160.0F;
                int iconPx = (int)(iconSize + 0.5F);
                if (iconPx == 0 && iconSize > 0.0F) {
                    iconPx = 1;
                }

                String appliedTheme = null;
                Object iconResult;
                try {
                    List themeNames = ThemeRegistry.themeNames;
                    PackageManager packageManager = this.getPackageManager();
                    // The stored "chosen" icon may be null; resolution goes through an
                    // IconLookupTask, and any throwable falls back to "mist" below.
                    iconResult = Result.constructor_impl(ThemeRegistry.resolveThemeName(new IconLookupTask(packageManager, this, 13),
                            this.getSharedPreferences("launcher_icon", Context.MODE_PRIVATE).getString("chosen", null)));
                } catch (Throwable e) {
                    iconResult = Failures.of(e);
                }

                String iconName = (String) (Result.isFailure_impl(iconResult) ? "mist" : iconResult);

                // Below TIRAMISU appliedTheme stays null, which forces exitAnimating to false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appliedTheme = this.getSharedPreferences("launch_theme", Context.MODE_PRIVATE).getString("applied", null);
                }

                boolean dark = true;
                // Any night mode but UI_MODE_NIGHT_YES,
                // including undefined, counts as light.
                if ((this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
                    dark = false;
                }

                // Capitalizes the icon name to form the expected theme, e.g. "mist" becomes
                // "LaunchTheme.Mist"; exitAnimating is true only if the applied theme equals it
                // exactly.
                SplashScreenHelper.exitAnimating = appliedTheme != null && appliedTheme.equals("LaunchTheme."
                        .concat(iconName.length() > 0 ? Character.toUpperCase(iconName.charAt(0)) + iconName.substring(1) : iconName));

                int densityDpi = displayMetrics.densityDpi;
                int splashIconDpi = densityDpi;
                // From S on the dpi is scaled and rounded, e.g. 420 × 1.7777778 = 746.67, plus
                // 0.5, truncated to 747.
                if (sdk >= Build.VERSION_CODES.S)
                    splashIconDpi = (int)(densityDpi * 1.7777778F + 0.5F);

                Context applicationContext = this.getApplicationContext();
                int iconRes = SplashScreenHelper.getLauncherIconRes(iconName);
                ContextTaskCallable iconCallable = new ContextTaskCallable(applicationContext, iconRes, splashIconDpi, iconPx);
                // The icon load runs on the background scheduler, and the FutureTask is kept in
                // SplashScreenHelper so its result can be fetched later.
                FutureTask iconTask = new FutureTask(iconCallable);
                BackgroundScheduler.schedule("dsh-launch-icon", new TaskRouter(21, iconTask), 21);
                SplashScreenHelper.iconTask = iconTask;
                boolean systemSplash;
                // Any exception while registering the exit listener leaves systemSplash false, as
                // do SDK levels below S.
                if (sdk >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        this.getSplashScreen().setOnExitAnimationListener(new SplashExitListener());
                        systemSplash = true;
                    } catch (Exception e) {
                        systemSplash = false;
                    }
                } else {
                    systemSplash = false;
                }
                // Background is resolved twice with the same inputs, the last argument choosing
                // the "background" (true) or "backgroundBottom" (false) entry.
                SplashScreenHelper.attributes = MapUtils.mapOf(
                        new ObjectPair[]{
                                new ObjectPair("active", true),
                                new ObjectPair("sdk", sdk),
                                new ObjectPair("systemSplash", systemSplash),
                                new ObjectPair("systemIcon", SplashScreenHelper.exitAnimating),
                                new ObjectPair("iconPx", iconPx),
                                new ObjectPair("background", SplashScreenHelper.resolveBackgroundColor(this, appliedTheme, dark, true)),
                                new ObjectPair("backgroundBottom", SplashScreenHelper.resolveBackgroundColor(this, appliedTheme, dark, false)),
                                new ObjectPair("dark", dark)
                        });}
        }

        // When the activity is restored or launched from history, the intent is reset
        // to a plain MAIN with no extras, so stale extras are not handled again. This must run
        // before super.onCreate reads the intent.
        if (savedInstanceState != null || (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            this.getIntent().setAction("android.intent.action.MAIN");
            this.getIntent().replaceExtras(new Bundle());
        }

        super.onCreate(savedInstanceState);
        // Color 0 makes both bars fully transparent; from Q on, contrast handling is turned off
        // for both bars through the helper.
        this.getWindow().setStatusBarColor(0);
        this.getWindow().setNavigationBarColor(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowInsetsHelper3.disableStatusBarContrast(this.getWindow());
            WindowInsetsHelper3.disableNavigationBarContrast(this.getWindow());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            ComposeHelper.applyEdgeToEdge(this.getWindow());

        // Below P, 3 (AudioManager.STREAM_MUSIC) makes the volume keys adjust the media stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            this.setVolumeControlStream(3);

        // Set only after super.onCreate has run.
        activityRef = new WeakReference(this);
        LaunchThemeHelper.applySplashTheme(this);
        (new Thread(new ActivityAction(this, 1), "remote-pc-init")).start();
    }

    @Override
    public void onPause() {
        // Clearing isDisplayResumed before applyDisplayMode drops the preferred mode to 0 unless
        // the mode is "max".
        MainActivity.isForeground = false;
        this.isDisplayResumed = false;
        this.applyDisplayMode();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created lazily from the application context, so the session is not tied to this
        // activity.
        AppSession session = AppSession.instance;
        if (session == null) {
            session = new AppSession(Objects.requireNonNull(this.getApplicationContext()));
            AppSession.instance = session;
        }

        session.updateBinding();
        BackgroundControl.Companion backgroundControl = BackgroundControl.Companion;
        Context applicationContext = this.getApplicationContext();
        // Runs on every resume after the session binding is updated.
        backgroundControl.get(applicationContext).restoreKeptChannel();
        MainActivity.isForeground = true;
        CameraCaptureHelper controller = this.surfaceController;
        if (controller != null)
            controller.lastState = null;
        // Set true before applyDisplayMode, so the highest-rate mode is chosen again on return.
        this.isDisplayResumed = true;
        this.applyDisplayMode();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The remote service is notified after super.onStart; onStop notifies it before
        // super.onStop.
        RemoteBackgroundService.Companion remoteService = RemoteBackgroundService.Companion;
        Context applicationContext = this.getApplicationContext();
        remoteService.onHostStarted(applicationContext);
        // onStart and onStop lazily create the same singleton, so either can run first.
        BackgroundProtection protection = BackgroundProtection.instance;
        if (protection == null) {
            protection = new BackgroundProtection(Objects.requireNonNull(this.getApplicationContext()));
            BackgroundProtection.instance = protection;
        }

        // Suspended is true while the activity is started and false after it stops; refresh
        // follows each change.
        protection.suspended = true;
        protection.refresh();
    }

    @Override
    public void onStop() {
        RemoteBackgroundService.Companion.onHostStopped();
        BackgroundProtection protection = BackgroundProtection.instance;
        Context applicationContext;
        if (protection == null) {
            applicationContext = this.getApplicationContext();
            protection = new BackgroundProtection(Objects.requireNonNull(applicationContext));
            BackgroundProtection.instance = protection;
        }
        protection.suspended = false;
        protection.refresh();
        super.onStop();
        // Runs after super.onStop, so a result still pending when the activity stops is answered
        // with true.
        this.finishPendingResult(true);
    }


}
