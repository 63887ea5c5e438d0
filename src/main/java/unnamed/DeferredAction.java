/*
 * Bundles up to three arguments and a kind code into one Function0, so work can be handed to
 * executors, handlers or callbacks and run later. invoke switches on kind and casts first, second
 * and third to the types that case needs. The same fields therefore carry a session, a plugin, a
 * context or a queue depending on the kind, and a wrong pairing of kind and arguments fails with a
 * ClassCastException only when the action runs. Several cases lock an object passed in and check
 * that a recorded session, token or generation still matches before publishing a result. Kinds 10,
 * 12 and 15 go to private helpers, and every kind without a case of its own falls to the
 * operating-mode default.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.util.Log;
import android.view.View;

import io.github.taldafen.dsh_app.phone.selfcheck.PhoneSelfCheckTargetActivity;
import io.github.taldafen.dsh_app.phone.shell.AndroidShellController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Runs one of several small actions; kind selects which one and how first, second and third are read.
public final class DeferredAction implements Function0 {
   /**
    * Selects the branch in invoke. Every constructor stores it as given, except the session
    * constructor, which always uses 1.
    */
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * The session goes into second and the holder into first, matching how case 1 reads them back.
    */
   public DeferredAction(PendingSession session, PairHolder holder, Holder result) {
      this.kind = 1;
      this.second = session;
      this.first = holder;
      this.third = result;
   }

   public DeferredAction(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Leaves third null; kinds 22 and 33 read only first and second.
    */
   public DeferredAction(Object first, Object second, int kind) {
      this(first, second, null, kind);
   }

   /**
    * Stores the arguments by their parameter names rather than their positions; the boolean only
    * selects this overload.
    */
   public DeferredAction(Object first, Object third, Object second, int kind, boolean reordered) {
      this.kind = kind;
      this.first = first;
      this.third = third;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      boolean result = false;
      OperatingMode mode = null;
      Object absent = null;
      switch (kind) {
         case 1: {
            PendingSession session = (PendingSession) this.second;
            PairHolder holder = (PairHolder) this.first;
            Holder ready = (Holder) this.third;
            // The snapshot is taken outside the lock. It is published only if, under
            // holder.first's lock, holder.second is still this very session and the snapshot is
            // active; otherwise ready keeps whatever it held.
            Snapshot2 snapshot = session.source.snapshot();
            synchronized (holder.first) {
               if ((PendingSession) holder.second == session && snapshot.active) {
                  ready.value = new ResolvedSession(session.source, session.target, snapshot, session.name);
               }
            }
            return Unit.INSTANCE;
         }
         case 4: {
            KeepStateOwner plugin = (KeepStateOwner) this.first;
            MethodCall call = (MethodCall) this.second;
            BooleanSupplierAdapter callback = (BooleanSupplierAdapter) this.third;
            PhoneControl control = plugin.control;
            // A null control makes throwUninitialized throw for "control", and the throw null that
            // follows ends the branch. Cases 5, 6 and 8 guard control the same way before using
            // it.
            if (control == null) {
               Equality.throwUninitialized("control");
               throw null;
            }
            return control.backgroundControl.adbConnect((Integer) call.argument("port"), callback);
         }
         case 5: {
            KeepStateOwner plugin = (KeepStateOwner) this.first;
            Boolean enabled = (Boolean) this.third;
            String config = (String) this.second;
            PhoneControl control = plugin.control;
            if (control == null) {
               Equality.throwUninitialized("control");
               throw null;
            }
            AndroidShellController controller = control.shell;
            // Unboxing enabled throws NullPointerException when third is null, and
            // config.getClass() does the same for a null config, so configure never receives
            // either as null.
            boolean enabledValue = enabled;
            config.getClass();
            return controller.configure(enabledValue, config);
         }
         case 6: {
            KeepStateOwner plugin = (KeepStateOwner) this.first;
            String code = (String) this.second;
            Integer port = (Integer) this.third;
            PhoneControl control = plugin.control;
            if (control == null) {
               Equality.throwUninitialized("control");
               throw null;
            }
            return control.shell.pairAdb(code, port);
         }
         case 7: {
            KeepStateOwner plugin = (KeepStateOwner) this.first;
            Object token = this.second;
            Activity activity = (Activity) this.third;
            // True only when the engine is attached, this action's token is still the plugin's
            // sessionToken (compared by identity), activity is non-null, the bound activity is
            // that same instance, and the activity is resumed. absent is still null here, so a
            // missing binding compares null with activity and the result stays false.
            if (plugin.engineAttached && plugin.sessionToken == token && activity != null) {
               ActivityPluginBinding binding = plugin.activityBinding;
               if ((binding != null ? binding.getActivity() : absent) == activity) {
                  ActivityTracker tracker = ActivityTracker.INSTANCE;
                  if (ActivityTracker.isActivityResumed(activity)) {
                     result = true;
                  }
               }
            }
            return result;
         }
         case 8: {
            KeepStateOwner plugin = (KeepStateOwner) this.first;
            String target = (String) this.second;
            String argument = (String) this.third;
            PhoneControl control = plugin.control;
            if (control == null) {
               Equality.throwUninitialized("control");
               throw null;
            }
            return control.openApp(target, argument);
         }
         case 10:
            return this.updateScreenState();
         case 11: {
            GuardedTargetSession session = (GuardedTargetSession) this.first;
            String target = (String) this.second;
            Function0 check = (Function0) this.third;
            // The checks short-circuit left to right, so check is invoked only when the runtime is
            // live and target's screen is owned. result is still false here, so any failed check
            // returns false.
            return session.isRuntimeLive() && session.isScreenOwned(target) && ((Boolean) check.invoke()).booleanValue() ? true : result;
         }
         case 12:
            return this.beginSession();
         case 13: {
            // CompanionPhoneBridge: whether the run a phone tool call belongs to is still active.
            CompanionPhoneBridge bridge = (CompanionPhoneBridge) this.first;
            CompanionRunState runState = (CompanionRunState) this.second;
            return bridge.isActive(runState);
         }
         case 14: {
            HttpRequestContext context = (HttpRequestContext) this.first;
            TaskOwner requestId = (TaskOwner) this.third;
            String name = (String) this.second;
            return context.config.startIfCurrent(requestId, name);
         }
         case 15:
            return this.closeUserWait();
         case 22: {
            // The runtime's managed skill install queue: runs the install, answers it, then
            // starts the waiting install, if any, through the queue's executor.
            Extractor2 queue = (Extractor2) this.first;
            SkillInstallTask task = (SkillInstallTask) this.second;
            // next stays null unless this task is still the one recorded as running and a waiting
            // install exists, so a superseded task promotes nothing.
            Object next = null;
            try {
               queue.complete(task, SkillInstaller.install(task.root, task.spec,
                     new FunctionReferenceAdapter(0, task, SkillInstallTask.class, "current", "current()Z", 0)));
            } finally {
               synchronized (queue.cache) {
                  // Only the install still recorded as running promotes the waiting one.
                  if (queue.entries == task) {
                     queue.entries = next = queue.buffer;
                     queue.buffer = null;
                  }
               }
               // The promoted install is submitted outside the lock as a new kind-22 action on the
               // same queue, so it repeats this promotion when it finishes.
               if (next != null) {
                  ((RecoveryActions) queue.owner).invoke(new DeferredAction(queue, next, 22));
               }
            }
            return Unit.INSTANCE;
         }
         case 20: {
            // LinkPlugin: a file or content URI is copied to the cache on this thread, and the
            // copy (or the error) goes out as a "link" call from the main thread.
            LinkPlugin plugin = (LinkPlugin) this.first;
            android.net.Uri uri = (android.net.Uri) this.second;
            Map payload;
            try {
               payload = plugin.copyUriToCache(uri);
            } catch (Exception e) {
               // Any exception from the copy becomes an error payload carrying the URI's last path
               // segment, so a link message is still produced for the URI.
               payload = MapUtils.mapOf(new ObjectPair("error", "unreadable"), new ObjectPair("name", uri.getLastPathSegment()));
            }
            Map link = payload;
            // Runs on the main handler. Links that arrive before linksReady is set are queued in
            // pendingLinks instead of being sent.
            plugin.mainHandler.post(() -> {
               if (plugin.linksReady) {
                  plugin.methodChannel.invokeMethod("link", link, null);
               } else {
                  plugin.pendingLinks.add(link);
               }
            });
            return Unit.INSTANCE;
         }
         case 30: {
            // The always-on display: under the settings lock, the lines without a task are
            // dropped; second, when given, hears whether lines are left (the service stopping).
            Context context = (Context) this.first;
            // A null context fails here with NullPointerException before any file work starts.
            context.getClass();
            return AtomicFileReader.INSTANCE.execute(context, new IndexedAction(3, new LambdaDispatch(this.second, context, 5)));
         }
         case 31: {
            // The always-on service's foreground notification, built from the lines of the
            // stored epoch and handed to second (the service's startAsForeground).
            Service service = (Service) this.first;
            Function1 start = (Function1) this.second;
            // The stored epoch is read once and passed to both the restore and the build, so both
            // work from the same value.
            long epoch = AtomicFileReader.INSTANCE.read(service).epoch;
            CompanionNotifications.restoreFromNotifications(service, epoch);
            start.invoke(CompanionNotifications.buildNotification(service, false, epoch, false, 10));
            return Unit.INSTANCE;
         }
         case 33:
            // An active camera nobody has held for the idle timeout is handed to the camera
            // closer (SwitchLambda kind 10).
            ((SwitchLambda) this.first).invoke((ActiveCamera) this.second);
            return Unit.INSTANCE;
         case 32: {
            // Whether the always-on notification still shows the line with id second.
            Context context = (Context) this.first;
            String id = (String) this.second;
            CompanionNotifications.restoreFromNotifications(context, AtomicFileReader.INSTANCE.read(context).epoch);
            // Lines are matched by id with equals. The first match returns true; an empty list or
            // no match returns false.
            for (Object line : CompanionNotifications.companionMessages) {
               if (((Line) line).id.equals(id)) {
                  return true;
               }
            }
            return false;
         }
         case 18: {
            // The overlay's confirm card for this prompt is taken down.
            OverlayController overlay = (OverlayController) this.first;
            if (overlay.pendingConfirm == this.second) {
               overlay.pendingConfirm = null;
               overlay.dismissConfirmOverlay();
            }
            return Unit.INSTANCE;
         }
         case 24:
            // A prompt shown in the app or the overlay also gets its notification, whose "open"
            // brings it into the app; what is returned takes the notification down.
            return ((PhoneGate) this.first).createUseCase((PermissionRequest2) this.second);
         default: {
            EventRecord record = (EventRecord) this.first;
            Resolver resolver = (Resolver) this.second;
            Object resolveKind = this.third;
            // mode is read only when the support check passes; otherwise it stays null and code
            // becomes 0.
            if (((ModeSupport) record.support.getValue()).isSupported()) {
               mode = (OperatingMode) record.mode.getValue();
               absent = mode;
            }
            int code;
            // code keeps the mode's own value: 1 stays 1, 0 stays 0, and any other value, say 7,
            // passes unchanged to resolve. A null mode gives 0.
            if (mode != null) {
               code = mode.code;
               if (code == 1) {
                  code = 1;
               } else if (code != 0) {
                  if (code == 0 || code == 1) {
                     Log.e("", "Custom operating mode " + code + " conflicts with standard modes");
                     Unit unit = Unit.INSTANCE;
                     throw new IllegalArgumentException(unit.toString());
                  }
               } else {
                  code = 0;
               }
            } else {
               code = 0;
            }
            return resolver.resolve(code, mode, false, resolveKind, null, (Map) record.params.getValue(), (Map) record.extras.getValue());
         }
      }
   }

   /**
    * Records a screen state for requestId's screen. It uses the entry's snapshot only if the entry
    * stored in holder.second's map for that screen belongs to these operations, carries the same
    * request token and generation, and yields a non-null visual scope; otherwise it records null.
    * For example, an entry made under generation 3, read by a request of generation 4, records
    * null. The map stays locked through both the lookup and putScreenState.
    */
   private final Object updateScreenState() {
      PairHolder holder = (PairHolder) this.first;
      PhoneOperations operations = (PhoneOperations) this.second;
      TaskOwner requestId = (TaskOwner) this.third;
      synchronized ((LinkedHashMap) holder.second) {
         ScreenEntry entry = (ScreenEntry) ((LinkedHashMap) holder.second).get(operations.getScreen());
         VisualScope scope;
         TaskOwner entryId;
         if (entry != null && entry.operations == operations && (entryId = entry.requestId).token == requestId.token && entryId.generation == requestId.generation) {
            scope = operations.visualScope(entry.scope);
         } else {
            scope = null;
         }

         ((OperationLockManager) holder.first).putScreenState(requestId, operations.getScreen(), scope != null ? entry.snapshot : null);
      }

      return Unit.INSTANCE;
   }

   /**
    * Returns null when the manager's token or generation no longer matches the snapshot's id or
    * lifecycle. Otherwise it returns the handle from beginSessionNow. The check and the begin run
    * inside one hold of manager.lock.
    */
   private final Object beginSession() {
      HttpRequestContext context = (HttpRequestContext) this.first;
      Snapshot2 snapshot = (Snapshot2) this.third;
      String name = (String) this.second;
      OperationLockManager manager = context.config;
      SessionHandle handle;
      synchronized (manager.lock) {
         if (manager.token != snapshot.id || manager.generation != snapshot.lifecycle) {
            return null;
         }
         handle = OperationLockManager.beginSessionNow$default(manager, name, null, 6);
      }

      return handle;
   }

   /**
    * Closes a wait. It stamps the wait's end, refreshes end_ms and user_wait_ms in its attributes,
    * lowers the upload's pending count, and passes both to finishEntry. The tracker is flushed
    * when an entry comes back finished.
    */
   private final Object closeUserWait() {
      UserWaitTracker tracker = (UserWaitTracker) this.first;
      ParsedWait wait = (ParsedWait) this.second;
      PendingUpload upload = (PendingUpload) this.third;
      // The clock is read before taking the lock, so now can be older than a value another thread
      // has already stored; the max below keeps end_ms from moving backwards.
      long now = ((Number) tracker.clock.invoke()).longValue();
      LinkedHashMap finished;
      synchronized (tracker.lock) {
         wait.endMs = now;
         LinkedHashMap attributes = wait.attributes;
         if (attributes != null) {
            Object end = attributes.get("end_ms");
            // end_ms must already be present: a missing entry throws NullPointerException here,
            // before the attributes are changed.
            end.getClass();
            // For example, a stored end_ms of 1500 with now at 1200 keeps 1500, while now at 1800
            // gives 1800.
            long endMs = Math.max(((Long) end).longValue(), now);
            attributes.put("end_ms", endMs);
            WaitLog log = upload.waits;
            Long userWait;
            // When the wait log is disabled, user_wait_ms is stored as null rather than left out
            // of the attributes.
            if (log.disabled) {
               userWait = null;
            } else {
               Set keys = UserWaitTracker.KEYS;
               userWait = UserWaitTracker.userWaitMs((ArrayList) log.intervals, wait.startMs, endMs);
            }

            attributes.put("user_wait_ms", userWait);
         }

         // pendingCount drops by one for each closed wait. latestEndMs is only raised when it is
         // already set; it is never created from null.
         upload.pendingCount--;
         Long latest = upload.latestEndMs;
         if (latest != null) {
            upload.latestEndMs = Math.max(latest.longValue(), now);
         }
         finished = tracker.finishEntry(wait.id, upload);
      }

      // flush runs only after the tracker lock is released.
      if (finished != null) {
         tracker.flush();
      }

      return Unit.INSTANCE;
   }
}
