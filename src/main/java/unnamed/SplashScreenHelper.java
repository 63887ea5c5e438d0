/*
 * Static helpers for the app's launch: choosing the splash background colour, fading and removing
 * the splash view, timing launch milestones against the process start, gathering directories and
 * package details for the Dart side, and drawing launcher icons into bitmaps or pixel bytes. State
 * is shared through static fields, such as the weakly held activity used when the splash is
 * removed and the map of recorded durations.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import io.github.taldafen.dsh_app.R;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.window.SplashScreenView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import unnamed.Result;
import kotlin.collections.MapsKt;

public abstract class SplashScreenHelper {
    public static FutureTask iconTask;
    public static MethodChannel splashCallback;
    public static Context appContext;
    public static boolean hasAnimated;
    public static WeakReference activityRef;
    public static View splashView;
    /**
     * Handler bound to the main looper, for posting work to the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static volatile boolean splashEnabled;

    /**
     * Starts empty; captureAnimationPreview reads "iconPx" from it.
     */
    public static Map attributes = MapsKt.emptyMap();

    public static volatile boolean exitAnimating;
    public static boolean iconPrepared;
    /**
     * Maps a milestone name to milliseconds since process start, in insertion order, keeping only
     * the first value for each name.
     */
    public static final LinkedHashMap launchDurations = new LinkedHashMap();
    /**
     * Process start time on the elapsedRealtime clock, or null when it could not be read.
     */
    public static final Long processStartMillis;

    public static final RefreshTask iconCache = new RefreshTask(6);

    static {
        Object value;
        try {
            // Any Throwable from this call leaves processStartMillis null, which turns
            // recordLaunchDuration into a no-op.
            value = Result.constructor_impl(android.os.Process.getStartElapsedRealtime());
        } catch (Throwable throwable) {
            value = Failures.create(throwable);
        }

        if (Result.isFailure_impl(value)) {
            value = null;
        }

        Long value2 = (Long) value;

        processStartMillis = value2;
    }

    /**
     * The two named themes give fixed white or black. Any other key, null included, gives
     * launch_dark when isInk is set and launch_light otherwise.
     */
    public static int resolveBackgroundColor(Context context, String key, boolean night, boolean isInk) {

        if (Equality.areEqual(key, "LaunchTheme.White") || Equality.areEqual(key, "LaunchTheme.Black")) {
            if (Equality.areEqual(key, "LaunchTheme.White")) {
                return android.graphics.Color.WHITE;
            }
            if (Equality.areEqual(key, "LaunchTheme.Black")) {
                return android.graphics.Color.BLACK;
            }
            return night ? -14867924 : -1314306;
        }

        return context.getColor(isInk ? R.color.launch_dark : R.color.launch_light);
    }

    /**
     * Fades the view to transparent over 160 ms with linear timing, then runs task2 through
     * ViewInvokeRunnable when the animation ends. On Android 12 and later, when the view is a
     * SplashScreenView, its icon fades at the same time on its own animator.
     */
    public static void fadeOutSplashIcon(Function0 task2, View view) {
        View iconView = null;

        SplashScreenView splashScreenView = null;

        /*
            验证是否使用android的View SplashScreen
            SDK31+ - Android 12+
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (view instanceof SplashScreenView) {
                splashScreenView = (SplashScreenView) view;
            }

            if (splashScreenView != null) {
                iconView = splashScreenView.getIconView();
            }
        }

        if (iconView != null) {
            ViewPropertyAnimator viewPropertyAnimator = iconView.animate();

            if (viewPropertyAnimator != null) {
                ViewPropertyAnimator viewPropertyAnimator2 = viewPropertyAnimator.alpha(0.0f);

                if (viewPropertyAnimator2 != null) {

                    ViewPropertyAnimator viewPropertyAnimator3 = viewPropertyAnimator2.setDuration(160L);

                    if (viewPropertyAnimator3 != null) {

                        ViewPropertyAnimator viewPropertyAnimator4 = viewPropertyAnimator3.setInterpolator(new LinearInterpolator());

                        if (viewPropertyAnimator4 != null) {
                            viewPropertyAnimator4.start();
                        }
                    }
                }
            }
        }

        ViewPropertyAnimator viewPropertyAnimator5 = view.animate();
        ViewPropertyAnimator viewPropertyAnimator6 = viewPropertyAnimator5.alpha(0.0f);
        ViewPropertyAnimator viewPropertyAnimator7 = viewPropertyAnimator6.setDuration(160L);
        ViewPropertyAnimator viewPropertyAnimator8 = viewPropertyAnimator7.setInterpolator(new LinearInterpolator());
        ViewPropertyAnimator viewPropertyAnimator9 = viewPropertyAnimator8.withEndAction(new ViewInvokeRunnable(view, task2));
        viewPropertyAnimator9.start();
    }

    /**
     * Records the time since process start under the name, once per name. Example: a start of 1000
     * ms and a current time of 3500 ms stores 2500. Nothing is stored when the start is unknown or
     * not positive, the clock reads before the start, or 30 seconds or more have passed.
     */
    public static void recordLaunchDuration(String str) {

        Long elapsedRealtime = SystemClock.elapsedRealtime();

        LinkedHashMap linkedHashMap = launchDurations;

        Long start = processStartMillis;
        Long delta = null;

        if (start != null && start > 0L && (elapsedRealtime >= start)) {

            long i = elapsedRealtime - start;

            if (i < 30000L) {
                delta = i;
            }
        }

        if (delta != null) {
            if (!linkedHashMap.containsKey(str)) {
                linkedHashMap.put(str, delta);
            }
        }
    }

    /**
     * What the Dart side needs before its first frame, so it does not ask for it again: the app's
     * directories (files, cache, and the "flutter" documents directory) and the package's meta
     * (package name, version name and code).
     */
    public static Object[] buildBootstrapDefaults(Context context) {
        ArrayList dirs = new ArrayList();
        dirs.add(context.getFilesDir());
        dirs.add(context.getCacheDir());
        dirs.add(context.getDir("flutter", Context.MODE_PRIVATE));
        LinkedHashMap meta = new LinkedHashMap();
        meta.put("packageName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            meta.put("versionName", info.versionName);
            // From Android 9 the long version code is used; on older versions the int code is
            // widened to a long. If the package cannot be found, both keys are still present with
            // null values.
            meta.put("versionCode", Long.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            meta.put("versionName", null);
            meta.put("versionCode", null);
        }
        return new Object[]{dirs, meta};
    }

    /**
     * A still of the launch animation: the chosen launcher icon centred at its splash size
     * (attributes "iconPx", else 160 dp) on the light launch background. Null when it can't be
     * drawn.
     */
    public static Bitmap captureAnimationPreview(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String chosen = context.getSharedPreferences("launcher_icon", Context.MODE_PRIVATE).getString("chosen", null);
            String iconName = ThemeRegistry.resolveThemeName(new IconLookupTask(context.getPackageManager(), context, 13), chosen);
            Object configured = attributes.get("iconPx");
            int iconPx = configured instanceof Integer ? ((Integer) configured).intValue()
                    : (int) (context.getResources().getDisplayMetrics().density * 160.0F + 0.5F);
            Drawable icon = context.getResources().getDrawable(getLauncherIconRes(iconName), null);
            if (icon == null || iconPx <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(iconPx, iconPx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A null key and false flags select the launch_light colour.
            canvas.drawColor(resolveBackgroundColor(context, null, false, false));
            icon.setBounds(0, 0, iconPx, iconPx);
            icon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // Any failure is logged with only the exception's class name and yields null.
            Log.w("DshLaunch", "preview: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * "mist" maps to the base ic_launcher name, and other names get an "ic_launcher_" prefix. The
     * switch checks the name's hash and then confirms with equals. Any name other than ink, night
     * or frost returns the base icon, and a null name throws NullPointerException.
     */
    public static int getLauncherIconRes(String str) {
        List<String> themeNames = ThemeRegistry.themeNames;

        String resName = str.equals("mist") ? "ic_launcher" : "ic_launcher_" + str;

        switch (resName.hashCode()) {
            case 392035788:
                if (resName.equals("ic_launcher_ink")) {
                    return R.mipmap.ic_launcher_ink;
                }
                break;
            case -1206261634:
                if (resName.equals("ic_launcher_night")) {
                    return R.mipmap.ic_launcher_night;
                }
                break;
            case -1213373654:
                if (resName.equals("ic_launcher_frost")) {
                    return R.mipmap.ic_launcher_frost;
                }
                break;
        }

        return R.mipmap.ic_launcher;
    }

    /**
     * On Android 12 and later a SplashScreenView is removed, with any exception ignored. Then, if
     * the weakly held activity is still alive and has a delegate with a Flutter view, that view is
     * invalidated so it redraws.
     */
    public static void removeSplashView(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && view instanceof SplashScreenView) {
            try {
                ((SplashScreenView) view).remove();
            } catch (Exception e) {

            }


        }

        Reference reference = activityRef;
        if (reference != null) {

            BaseActivity baseActivity = (BaseActivity) reference.get();

            if (baseActivity != null) {

                ActivityDelegate activityDelegate = baseActivity.delegate;

                if (activityDelegate != null) {

                    android.view.View registryCache = activityDelegate.flutterView;

                    if (registryCache != null) {
                        registryCache.invalidate();
                    }
                }
            }
        }

    }

    /**
     * Draws drawable i at density i2 into an i3 by i3 ARGB_8888 bitmap and returns its raw pixels,
     * copied out with copyPixelsToBuffer; for example, 48 pixels gives 48 × 48 × 4 = 9216 bytes.
     * Returns null when the drawable is missing, i3 is not positive, or an exception occurs, which
     * is logged by class name.
     */
    public static byte[] renderIconPng(Context context, int i, int i2, int i3) {

        try {

            Resources resources = context.getResources();

            Drawable drawable = resources.getDrawableForDensity(i, i2, null);

            if (drawable != null && i3 > 0) {

                Bitmap bitmap = Bitmap.createBitmap(i3, i3, Bitmap.Config.ARGB_8888);

                Bitmap bitmap_icon = (Bitmap) bitmap;

                drawable.setBounds(0, 0, i3, i3);

                Canvas canvas = new Canvas(bitmap_icon);

                drawable.draw(canvas);

                ByteBuffer buffer = ByteBuffer.allocate(bitmap_icon.getByteCount());

                bitmap_icon.copyPixelsToBuffer(buffer);

                // The bitmap is recycled once its pixels are copied, leaving the returned array as
                // the only copy.
                bitmap_icon.recycle();

                return buffer.array();

            }
        } catch (Exception e) {
            Log.w("DshLaunch", "icon: " + e.getClass().getSimpleName());
            return null;
        }

        return null;
    }
}
