/*
 * Bridges the dsh/companion_maps method channel to map-scope bookkeeping. onMethodCall dispatches
 * each call by name on the main thread and turns any exception into an error result. openScope
 * records the current scope in sessions and writes a row to the reminder store. handoff runs
 * handOff, which dispatches a task and then closes the scope, and closeScope clears it directly.
 * The scope is also dropped whenever the plugin attaches to or detaches from an activity, or the
 * bound activity pauses or is destroyed, so validateScope accepts a scope only while that same
 * activity can still show a prompt.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;

/** Flutter plugin serving the dsh/companion_maps channel and tracking the open map scope. */
public final class CompanionMapsPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, Application.ActivityLifecycleCallbacks {
  /**
   * Error code for every failure caught in onMethodCall, whatever the exception type; the
   * exception message becomes the error message.
   */
  private static final String ERROR_CODE = "map_platform";

  /**
   * Holds the currently open scope; validateScope reads it under the holder's own lock.
   */
  public final TaggedHolder sessions = new TaggedHolder(27, false);
  public Context c;
  public Application application;
  public AppSupportHelper platform;
  public Activity activity;

  @Override public void onAttachedToEngine(FlutterPluginBinding binding) {
    c = binding.applicationContext;
    application = (Application) c.getApplicationContext();
    // The shared tracker is registered only once per process.
    if (!ActivityTracker.registered) {
      ActivityTracker.registered = true;
      application.registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
    }
    // Registers this plugin as well, so onActivityPaused and onActivityDestroyed can drop the
    // scope; onDetachedFromEngine undoes only this registration.
    application.registerActivityLifecycleCallbacks(this);
    platform = new AppSupportHelper(c, 2);
    new MethodChannel(binding.binaryMessenger, "dsh/companion_maps").setMethodCallHandler(this);
  }

  @Override public void onDetachedFromEngine(FlutterPluginBinding binding) {
    application.unregisterActivityLifecycleCallbacks(this);
  }

  @Override public void onAttachedToActivity(ActivityPluginBinding binding) {
    // Any scope opened under an earlier activity is discarded before the new activity is bound.
    sessions.clear();
    activity = binding.getActivity();
  }

  @Override public void onDetachedFromActivity() {
    sessions.clear();
    activity = null;
  }

  /**
   * Configuration changes reuse the full attach and detach paths, so a scope opened before a
   * rotation does not survive it.
   */
  @Override public void onReattachedToActivityForConfigChanges(ActivityPluginBinding b) { onAttachedToActivity(b); }
  @Override public void onDetachedFromActivityForConfigChanges() { onDetachedFromActivity(); }

  @Override public void onActivityPaused(Activity paused) {
    // Only the bound activity matters; pausing some other activity leaves the scope in place.
    if (paused == activity) sessions.clear();
  }

  @Override public void onActivityDestroyed(Activity destroyed) {
    if (destroyed == activity) sessions.clear();
  }

  @Override public void onActivityCreated(Activity a, Bundle b) {}
  @Override public void onActivityStarted(Activity a) {}
  @Override public void onActivityResumed(Activity a) {}
  @Override public void onActivityStopped(Activity a) {}
  @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}

  @Override public void onMethodCall(MethodCall call, ResultCallback5 result) {
    try {
      // Calls from any other thread fail here, and the outer catch reports them as map_platform
      // with the message Check failed.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        throw new IllegalStateException("Check failed.");
      }
      switch (call.method) {
        case "capabilities":
          result.success(Collections.singletonMap(
              "executorId", CompanionHelper.INSTANCE.getReminderInstallationId(c)
          ));
          break;
        case "targets": {
          String address = (String) call.argument("address");
          if (address == null) throw new IllegalArgumentException("Required value was null.");
          result.success(platform.getViewIntentTargets(address));
          break;
        }
        case "openScope": {
          Activity current = activity;
          // A missing activity and one that canShowPrompt rejects both surface with the same error
          // message.
          if (current == null) {
            throw new IllegalArgumentException("The original page is not in the foreground");
          }
          if (!platform.canShowPrompt(current)) {
            throw new IllegalStateException("The original page is not in the foreground");
          }
          String sourceSessionId = (String) call.argument("sourceSessionId");
          if (sourceSessionId == null) {
            throw new IllegalArgumentException("Required value was null.");
          }
          // The in-memory scope exists before the store write, so a failed write has to undo it
          // below.
          Owner session = sessions.createSession(sourceSessionId);
          String scopeId;
          try {
            scopeId = session.id;
            try (CompanionTaskStore store = FilePickerUtils.openReminderStore(c)) {
              store.inTransaction(new BridgeActionTask(store, scopeId, session.sourceSessionId, 3));
            }
          } catch (Exception e) {
            // Drops the scope just created so memory does not keep a scope whose row was never
            // written, then rethrows to the outer catch, which reports map_platform.
            sessions.clearIfMatching(session.id);
            throw e;
          }
          result.success(Collections.singletonMap("scopeId", scopeId));
          break;
        }
        case "handoff": {
          String taskId = (String) call.argument("taskId");
          if (taskId == null) throw new IllegalArgumentException("Required value was null.");
          Object version = call.argument("");
          if (version == null) throw new IllegalArgumentException("Required value was null.");
          long taskVersion = ((Number) version).longValue();
          String scopeId = (String) call.argument("scopeId");
          if (scopeId == null) throw new IllegalArgumentException("Required value was null.");
          // Blank ids or a non-positive version are rejected before handOff runs; for example,
          // version 0 with taskId t1 fails with Failed requirement.
          if (StringUtils.isBlank(taskId) || taskVersion <= 0L || StringUtils.isBlank(scopeId)) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          // If handOff throws, the outer catch reports the error.
          handOff(new CompanionMapKey(taskVersion, taskId), scopeId);
          result.success(null);
          break;
        }
        case "closeScope": {
          String id = (String) call.argument("scopeId");
          if (id == null) throw new IllegalArgumentException("Required value was null.");
          sessions.clearIfMatching(id);
          result.success(null);
          break;
        }
        default:
          result.notImplemented();
          break;
      }
    } catch (Exception e) {
      result.error(ERROR_CODE, e.getMessage(), null);
    }
  }

  // Returns null while the scope is still open for the same room and its activity is in the foreground, else an error code.
  public static final String validateScope(
      CompanionMapsPlugin plugin, String scopeId, Activity activity,
      CompanionTaskStore store, String sourceSessionId
  ) {
    Owner current;
    // Only a held scope whose id equals scopeId counts; a missing or different scope yields
    // map_scope_closed.
    synchronized (plugin.sessions) {
      Owner candidate = (Owner) plugin.sessions.value;
      current = candidate != null && candidate.id.equals(scopeId) ? candidate : null;
    }
    if (current == null) return "map_scope_closed";
    // A null sourceSessionId skips the room check. The checks run in a fixed order, so a closed
    // scope reports map_scope_closed even when the activity is also gone.
    if (sourceSessionId != null && !current.sourceSessionId.equals(sourceSessionId)) {
      return "map_room_changed";
    }
    String[] args = {current.id, current.sourceSessionId};
    boolean open;
    // A matching in-memory scope is not enough: the store must still have a row for the same scope
    // and room with closed=0, otherwise the result is map_scope_closed.
    try (Cursor cursor = store.database.rawQuery(
        "SELECT 1 FROM companion_map_scopes WHERE scope_id=? AND source_session_id=? AND closed=0",
        args)) {
      open = cursor.moveToFirst();
    }
    if (!open) return "map_scope_closed";
    // The caller's activity must be the one this plugin is bound to and must still be able to show
    // a prompt.
    if (activity == null || plugin.activity != activity
        || !plugin.platform.canShowPrompt(activity)) {
      return "map_foreground_unavailable";
    }
    return null;
  }

  // Records the handoff and dispatches it when a receipt comes back; the scope is closed in every case.
  public final void handOff(CompanionMapKey key, String scopeId) {
    // The activity is read once, so every check in this handoff uses the same host even if the
    // field is cleared meanwhile.
    Activity host = activity;
    try {
      String installationId = CompanionHelper.INSTANCE.getReminderInstallationId(c);
      try (CompanionTaskStore store = FilePickerUtils.openReminderStore(c)) {
        long now = System.currentTimeMillis();
        IntentDispatcher scopeCheck = new IntentDispatcher(store, this, scopeId, host, 0);
        TaskReceipt receipt = (TaskReceipt) store.inTransaction(
            new TaskDispatchLambda(store, key, installationId, scopeCheck, now));
        // Only a non-null receipt from the recording transaction leads to the second, dispatching
        // transaction.
        if (receipt != null) {
          CurrentTimeClock clock = CurrentTimeClock.INSTANCE;
          store.inTransaction(new DispatchTask2(
              store, receipt, new IntentDispatcher(store, this, scopeId, host, 1), new IntentDispatcher(this, host, store, scopeId)
          ));
        }
      }
    } finally {
      sessions.clearIfMatching(scopeId);
    }
  }
}
