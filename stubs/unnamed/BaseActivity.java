// Stands in for Flutter's embedding role io.flutter.embedding.android.FlutterActivity: the activity
// that shows the Flutter UI and attaches the cached engine, so that the plug-ins get the activity
// and what it receives, and the engine's own channels get the view's handlers, the settings on
// configuration changes and the key events.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BaseActivity extends Activity {
    private static final String TAG = "FlutterActivity";
    private static final String NORMAL_THEME_META_DATA_KEY = "io.flutter.embedding.android.NormalTheme";

    /**
     * The id of the content view, where the Flutter UI is drawn.
     */
    public static final int contentViewId = View.generateViewId();

    /**
     * Set from onCreate to onDestroy.
     */
    public ActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        switchLaunchThemeForNormalTheme();
        super.onCreate(savedInstanceState);

        String cachedEngineId = getCachedEngineId();
        FlutterEngine engine = FlutterEngineCache.getInstance().get(cachedEngineId);
        if (engine == null) {
            engine = provideFlutterEngine(this);
        }
        if (engine == null) {
            throw new IllegalStateException(
                    "The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + cachedEngineId + "'");
        }
        engine.attachToActivity(this);
        configureFlutterEngine(engine);

        FrameLayout flutterView = new FrameLayout(this);
        flutterView.setId(contentViewId);
        flutterView.addView(new FlutterSurfaceView(this),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        delegate = new ActivityDelegate(this, engine, flutterView);
        setContentView(flutterView);
        delegate.onAttach();
    }

    /**
     * The id under which the engine this activity attaches is cached: the app's engine,
     * "dsh-main".
     */
    public String getCachedEngineId() {
        return "dsh-main";
    }

    /**
     * Called once the engine is attached, for the activity to set up its own channels on it.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /**
     * The engine to attach when none is cached under {@link #getCachedEngineId()}; none by
     * default.
     */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    /**
     * This activity's manifest meta-data.
     */
    protected Bundle getMetaData() throws PackageManager.NameNotFoundException {
        ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
        return activityInfo.metaData;
    }

    /**
     * The manifest gives the activity a launch theme; the theme in its meta-data
     * "io.flutter.embedding.android.NormalTheme" replaces it once the activity is created.
     */
    private void switchLaunchThemeForNormalTheme() {
        try {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                int normalThemeResourceId = metaData.getInt(NORMAL_THEME_META_DATA_KEY, -1);
                if (normalThemeResourceId != -1) {
                    setTheme(normalThemeResourceId);
                }
            } else {
                Log.v(TAG, "Using the launch theme as normal theme.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not read meta-data for FlutterActivity. Using the launch theme as normal theme.");
        }
    }

    /**
     * The engine, while it is attached to this activity (another activity may have taken it).
     */
    private FlutterEngine attachedEngine() {
        if (delegate == null || delegate.flutterEngine.getPlugins().getAttachedActivity() != this) {
            return null;
        }
        return delegate.flutterEngine;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (attachedEngine() != null) {
            delegate.sendSettings(newConfig);
        }
    }

    /**
     * The framework gets each key first; a key it leaves unhandled comes back here and goes on to
     * Android.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (attachedEngine() != null && delegate.keyboardManager.handleEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FlutterEngine engine = attachedEngine();
        if (engine != null) {
            engine.getPlugins().onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FlutterEngine engine = attachedEngine();
        if (engine != null) {
            engine.getPlugins().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FlutterEngine engine = attachedEngine();
        if (engine != null) {
            engine.getPlugins().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Detaches the plug-ins from this activity; the cached engine lives on. When the activity is
     * only recreated for a configuration change, the plug-ins are told so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlutterEngine engine = attachedEngine();
        if (engine != null) {
            delegate.onDetach();
            if (isChangingConfigurations()) {
                engine.getPlugins().detachFromActivityForConfigChanges();
            } else {
                engine.detachFromActivity();
            }
        }
        delegate = null;
    }
}
