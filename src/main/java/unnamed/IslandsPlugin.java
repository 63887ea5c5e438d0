/*
 * Serves method calls from Dart on one channel, most of which carry an id that findIslandView
 * resolves to a WebView before acting on it. Every branch replies exactly once: attach with true
 * or false, the lookup-only calls with null, the memory and device queries with their data, and
 * unknown methods with notImplemented. The plugin also registers itself for component callbacks,
 * so memory pressure events flow back to Dart over the same channel. The binding, context and
 * channel are set on attach to the engine and read later by lookups, device queries and trim
 * callbacks. Until attach, id lookups resolve to nothing and device returns an empty map.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Map;

import unnamed.Result;
import kotlin.Unit;
import kotlin.ranges.RangesKt;

/**
 * Plugin on the "dsh/islands" channel: looks up WebViews by id for attach,
 * pause/resume, text zoom, dark mode and destroy, reports memory and device
 * facts, and forwards memory-trim levels to Dart.
 */
public final class IslandsPlugin implements FlutterPlugin, MethodCallHandler, ComponentCallbacks2 {

  /**
   * Log tag used for the attach message.
   */
  static final String TAG = "DshIslands";

  /**
   * Created on engine attach; the trim callbacks null-check it before sending.
   */
  public MethodChannel channel;
  /**
   * findIslandView needs this to find WebViews; while it is null every id lookup fails.
   */
  public FlutterPluginBinding binding;
  /**
   * Application context; while it is null the device call replies with an empty map.
   */
  public Context context;

  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onAttachedToEngine(FlutterPluginBinding pluginBinding) {
    // Fields are assigned before the handler is registered, so the first call dispatched to this
    // plugin already sees binding and context.
    binding = pluginBinding;
    context = pluginBinding.applicationContext;
    channel = new MethodChannel(pluginBinding.binaryMessenger, "dsh/islands");
    channel.setMethodCallHandler(this);
    // This registration is what routes trim and low-memory events to onTrimMemory and onLowMemory.
    pluginBinding.applicationContext.registerComponentCallbacks(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding pluginBinding) {
    // Only the callbacks and the handler are removed; channel, binding and context keep their
    // values.
    pluginBinding.applicationContext.unregisterComponentCallbacks(this);
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(MethodCall call, ResultCallback5 result) {
    switch (call.method) {
      case "attach": {
        // Replies false when the id is missing or resolves to no WebView, and true once the view
        // is set up.
        ObjectPair located = findIslandView(call);
        if (located == null) {
          result.success(Boolean.FALSE);
          return;
        }

        // The first element is the Long id produced by findIslandView.
        long id = ((Number) located.first).longValue();
        WebView provisioner = (WebView) located.second;

        Log.i(TAG, "attach " + id + " textZoom(default)=" + provisioner.getSettings().getTextZoom());
        // Dark mode turns on only for an explicit Boolean true; a missing or null argument turns
        // it off.
        WebViewDarkModeHelper.applyDarkMode(provisioner, Equality.areEqual(call.argument("dark"), Boolean.TRUE));
        // textZoom is optional; when absent the WebView keeps its current zoom. A given value is
        // clamped to 50..300, so 400 becomes 300 and 20 becomes 50.
        Integer boxed = (Integer) call.argument("textZoom");
        int zoom = boxed != null ? boxed.intValue() : 0;
        if (boxed != null) {
          provisioner.getSettings().setTextZoom(RangesKt.coerceIn(zoom, 50, 300));
        }

        // Listener bound to this island's id and the plugin, handed to the wrapping client below.
        ZoomListener zoomEcho = new ZoomListener(0, id, this);
        // A repeated attach finds the WrappedWebViewClient already installed and keeps it, so
        // wrappers never nest and the first client stays the inner one.
        WebViewClient existing = provisioner.getWebViewClient();
        // Wrap the current client only once.
        if (!(existing instanceof WrappedWebViewClient)) provisioner.setWebViewClient(new WrappedWebViewClient(existing, zoomEcho));

        result.success(Boolean.TRUE);
        return;
      }
      // Replies null whether or not the id resolved, so Dart cannot tell a destroyed view from an
      // unknown id.
      case "destroy": {
        ObjectPair located = findIslandView(call);
        if (located != null) {
          WebView provisioner = (WebView) located.second;
          // Detach from the parent and destroy; any failure is swallowed.
          Object outcome;
          try {
            // The view is taken out of its parent before destroy(), as the platform requires a
            // WebView to be removed from the view system before it is destroyed.
            ViewParent parent = provisioner.getParent();
            ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (parentGroup != null) parentGroup.removeView(provisioner);
            provisioner.stopLoading();
            provisioner.destroy();
            // Success carries Unit; any throwable from the steps above becomes a failure value
            // instead of reaching the channel.
            outcome = Result.constructor_impl(Unit.INSTANCE);
          } catch (Throwable t) {
            outcome = Failures.createFailure(t);
          }
          Result.box_impl(outcome);
        }
        result.success(null);
        return;
      }
      case "pause": {
        ObjectPair located = findIslandView(call);
        if (located != null) {
          WebView provisioner = (WebView) located.second;
          if (provisioner != null) provisioner.onPause();
        }
        result.success(null);
        return;
      }
      case "resume": {
        ObjectPair located = findIslandView(call);
        if (located != null) {
          WebView provisioner = (WebView) located.second;
          if (provisioner != null) provisioner.onResume();
        }
        result.success(null);
        return;
      }
      case "setTextZoom": {
        // The zoom is read before the lookup; a missing zoom leaves the view unchanged, and a
        // given one is clamped to 50..300 like in attach.
        Integer zoom = (Integer) call.argument("zoom");
        ObjectPair located = findIslandView(call);
        if (located != null) {
          WebView provisioner = (WebView) located.second;
          if (zoom != null) provisioner.getSettings().setTextZoom(RangesKt.coerceIn((int) zoom, 50, 300));
        }
        result.success(null);
        return;
      }
      case "setDark": {
        ObjectPair located = findIslandView(call);
        if (located != null) {
          // Only an explicit Boolean true counts as on.
          Boolean on = Equality.areEqual(call.argument("dark"), Boolean.TRUE);
          WebViewDarkModeHelper.applyDarkMode((WebView) located.second, on);
        }
        result.success(null);
        return;
      }
      case "appPss": {
        // Proportional set size of this process, in kilobytes.
        result.success((int) Debug.getPss());
        return;
      }
      // Replies with totalMem and availMem in bytes, the low-RAM flag, and the WebView provider as
      // "package version" or null.
      case "device": {
        Map facts;
        if (context == null) {
          facts = Collections.emptyMap();
        } else {
          ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
          ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
          am.getMemoryInfo(info);
          // The current WebView provider package, falling back to the hidden
          // WebViewUpdateService by reflection; null when neither resolves.
          Object lookup;
          try {
            int sdkInt = WebViewConstants.sdkInt;
            // Provider lookup through the public API; when it gives null, the hidden service is
            // tried next.
            PackageInfo current = WebView.getCurrentWebViewPackage();
            if (current == null) {
              try {
                String packageName = (String) Class.forName("android.webkit.WebViewUpdateService")
                    .getMethod("getCurrentWebViewPackageName")
                    .invoke(null);
                // A null package name from the hidden service leaves the provider unknown rather
                // than looking up a null name.
                current = packageName != null
                    ? context.getPackageManager().getPackageInfo(packageName, 0)
                    : null;
              } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException
                  | PackageManager.NameNotFoundException ignored) {
                current = null;
              }
            }
            lookup = Result.constructor_impl(current);
          } catch (Throwable t) {
            // Any other throwable from the lookup is captured here, so the device call still
            // replies.
            lookup = Failures.createFailure(t);
          }
          // A failure and a null lookup both leave wv null, which makes the webView entry null.
          PackageInfo wv = (PackageInfo) (Result.isFailure_impl(lookup) ? null : lookup);
          // For example, package "pkg" with version name "1.0" is reported as "pkg 1.0".
          facts = MapUtils.mapOf(
              new ObjectPair("totalMem", info.totalMem),
              new ObjectPair("availMem", info.availMem),
              new ObjectPair("lowRam", am.isLowRamDevice()),
              new ObjectPair(
                  "webView", wv != null ? Failures.concat(wv.packageName, " ", wv.versionName) : null));
        }
        result.success(facts);
        return;
      }
      default:
        result.notImplemented();
    }
  }

  /** Forwards trim levels from TRIM_MEMORY_RUNNING_LOW upwards, except UI_HIDDEN, to Dart. */
  @Override
  public void onTrimMemory(int level) {
    // Worked with the platform constants: level 5 is dropped, 10 and 15 are sent, 20 is dropped,
    // and 40, 60 and 80 are sent.
    if (level < TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_UI_HIDDEN) return;
    // Fire-and-forget: no reply callback, and Dart receives a map with the single key "level".
    if (channel != null) channel.invokeMethod("trimMemory", Collections.<String, Object>singletonMap("level", level), null);
  }

  /** Reported to Dart as the highest trim level. */
  @Override
  public void onLowMemory() {
    // Sends level 80 with the same payload shape as onTrimMemory.
    if (channel != null) channel.invokeMethod("trimMemory", Collections.<String, Object>singletonMap("level", TRIM_MEMORY_COMPLETE), null);
  }

  /**
   * Configuration changes are ignored; the method exists only to satisfy ComponentCallbacks.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {}

  /**
   * Resolves the call's "id" argument (Integer or Long) to its WebView; null when
   * the id is missing, the plugin is not attached or no WebView is found.
   */
  public ObjectPair findIslandView(MethodCall call) {
    Object rawId = call.argument("id");
    // The id may arrive as Integer or Long depending on its size, so both are widened to Long; an
    // Integer 7 becomes 7L, while any other type gives null.
    Long id = rawId instanceof Integer
        ? Long.valueOf(((Integer) rawId).intValue())
        : (rawId instanceof Long ? (Long) rawId : null);
    if (id == null || binding == null) {
      return null;
    }
    Object viewResult;
    try {
      // A throwing lookup is captured as a failure, so a bad id yields null instead of an
      // exception escaping the call.
      viewResult = Result.constructor_impl(ResultCalls.findWebView(binding, id));
    } catch (Throwable ex) {
      viewResult = Failures.createFailure(ex);
    }
    WebView provisioner =
        Result.isFailure_impl(viewResult) ? null : (WebView) viewResult;
    // A pair is returned only with a non-null WebView, so callers can cast the second element
    // directly.
    return provisioner != null ? new ObjectPair(id, provisioner) : null;
  }
}
