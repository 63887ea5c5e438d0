/*
 * Runs one small deferred action chosen by an integer kind, treating the two stored objects as
 * whatever types that kind expects. Callers build an instance with the objects and kind, then hand
 * it to a handler, executor or thread, and run() casts and acts. Some branches queue further
 * instances themselves: the default branch posts a kind 6 instance to a player dispatcher's
 * handler, and kind 24 re-submits itself to a background executor until its reminder loop ends.
 * The code does not check that kind and object types match, so a wrong pairing fails with
 * ClassCastException only when run() executes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.hardware.camera2.CameraCaptureSession;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;

import io.github.taldafen.dsh_app.companion.CompanionReminderJob;
import io.github.taldafen.dsh_app.phone.a11y.A11yKeeper;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundPreview;
import io.github.taldafen.dsh_app.phone.background.BackgroundPreviewTarget;
import io.github.taldafen.dsh_app.phone.background.BackgroundProbeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

// Runs one of several deferred actions, selected by kind, on the two given arguments.
public final class DispatchRunnable implements Runnable {
   /**
    * Chooses the branch in run(); any value without its own case, such as 8 or 9, falls through to
    * the default branch.
    */
   public final int kind;
   /**
    * Untyped on purpose: the kind decides the cast, so the same field holds a Context, a session,
    * a consumer or an array depending on the branch.
    */
   public final Object target;
   public final Object argument;

   /**
    * Kind comes last, after both objects, so callers must keep this order when building instances.
    */
   public DispatchRunnable(Object target, Object argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   /**
    * Tears down the pipeline state at most once, then stops the executor and the looper thread
    * owned by owner, and finally completes the completer with null so a waiter resumes only after
    * the teardown steps have run.
    */
   private final void shutDown() {
      PipeOwner owner = (PipeOwner)this.target;
      TransformInput completer = (TransformInput)this.argument;
      PipelineState state = owner.g;
      // getAndSet returns the old flag, so only the first call clears the tracker, stops
      // collection and releases resources; later calls skip to the executor step.
      if (!state.closed.getAndSet(true)) {
         PresenceTracker tracker = state.presenceTracker;
         // Marking the tracker inactive before taking its lock keeps it from being treated as live
         // while the reset below is in progress.
         tracker.active = false;
         // Current, count and pending are reset together under the tracker lock, so code holding
         // that lock sees either the old values or the fully cleared ones.
         synchronized(tracker.lock) {
            tracker.current = null;
            tracker.count = 0;
            tracker.pending.clear();
            Unit unit = Unit.INSTANCE;
         }

         CameraIdCollector collector = state.cameraIdCollector;
         Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
         // The compare-and-set lets only one caller move collecting from true to false, so the job
         // is cancelled and cleared once; if collection was never started nothing happens here.
         if (((AtomicBoolean)collector.collecting).compareAndSet(true, false)) {
            kotlinx.coroutines.Job job = (kotlinx.coroutines.Job)collector.job;
            if (job != null) {
               job.cancel(null);
            }

            collector.job = null;
         }

         // The resource holder is touched only when it reports being initialized, so a holder that
         // was never set up is left alone.
         if (state.resources.isInitialized()) {
            CameraResources holder = (CameraResources)state.resources.getValue();
            synchronized(holder.lock) {
               // A second release of the same holder throws; the closed flag above normally keeps
               // this path from running twice.
               if (holder.released) {
                  throw new IllegalStateException("Check failed.");
               }

               ((ResourceRef)holder.pool.current.get()).release();
               holder.released = true;
            }
         }
      }

      // Executor shutdown and quit run on every call, not only the first, so they must tolerate
      // repeated calls.
      if (owner.f != null) {
         Executor executor = owner.d;
         if (executor instanceof ShutdownExecutor) {
            ShutdownExecutor shutdownExecutor = (ShutdownExecutor)executor;
            Object lock = shutdownExecutor.lock;
            synchronized(lock) {
               // isShutdown and shutdown run under the same lock, so two threads cannot both pass
               // the check and shut the delegate down together.
               if (!shutdownExecutor.delegate.isShutdown()) {
                  shutdownExecutor.delegate.shutdown();
               }
            }
         }

         owner.f.quit();
      }

      completer.set(null);
   }

   @Override
   public final void run() {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            Context context = (Context)this.target;
            BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult)this.argument;

            // The finally block finishes the pending broadcast result even if the accessibility
            // check throws, so the broadcast is not left open.
            try {
               A11yKeeper.INSTANCE.ensureAccessibilityService(context);
            } finally {
               result.finish();
            }

            return;
         }
         case 1: {
            // The array is an out-parameter: the caller must pass at least one slot and reads slot
            // 0 after run() returns to get the name of the confirm outcome.
            String[] results = (String[])this.target;
            OverlayController overlay = (OverlayController)this.argument;
            PhoneA11yService service = overlay.service;
            // Title and message are loaded through LocaleUtils with the service as context, so
            // they follow that context's locale.
            String title = LocaleUtils.getString(service, 2131624133);
            String message = LocaleUtils.getString(service, 2131624131);
            results[0] = overlay.confirm(new ConfirmRequest(title, message, null, false, 8000L, null, null, null, 480)).name();
            return;
         }
         case 2: {
            ImageSession session = (ImageSession)this.target;
            ((ImageSessionCallback)this.argument).onSession(session);
            return;
         }
         case 3:
            AnyThreadResult.b((AnyThreadResult)this.target, this.argument);
            return;
         case 4:
            AnyThreadSink.a((AnyThreadSink)this.target, this.argument);
            return;
         case 5: {
            Context context = (Context)this.target;
            AudioInit init = (AudioInit)this.argument;
            // The AudioManager is stored in the static holder before initialize runs, so it is
            // already set when initialize executes.
            AudioHolder.audioManager = (AudioManager)context.getSystemService("audio");
            init.initialize();
            return;
         }
         case 6: {
            PlayerEventDispatcher dispatcher = (PlayerEventDispatcher)this.target;
            // Entering and leaving the event's monitor with an empty block makes writes other
            // threads made under that monitor visible here before the event is dispatched.
            synchronized((StateChangeEvent)this.argument) {}

            EngineHandle listener = dispatcher.engine;
            String tag = Constants2.TAG;
            AnalyticsCollector collector = listener.m.s;
            // The event is tied to the period the collector currently records as playing.
            collector.dispatchEvent(collector.eventForPeriod((MediaPeriodKey)collector.playerState.playingPeriodId), 1013, new AnalyticsEvent(24));
            return;
         }
         case 7:
            AudioSwitchManager.a((AudioSwitchManager)this.target, (Class)this.argument);
            return;
         case 10:
            BackgroundProbeActivity.onViewClicked((BackgroundProbeActivity)this.target, (View)this.argument);
            return;
         case 11: {
            EventCoordinator owner = (EventCoordinator)this.target;
            // The transform result replaces owner.f first, and the same value is handed to the
            // posted task.
            Object updated = owner.f = ((Transform)this.argument).applyTo(owner.f);
            TimestampTask task = new TimestampTask(owner, updated, 1);
            HandlerMessenger messenger = (HandlerMessenger)owner.c;
            // The task is posted only while the handler's looper thread is alive; if it has died
            // the task is dropped, but owner.f keeps the updated value.
            if (messenger.handler.getLooper().getThread().isAlive()) {
               messenger.post(task);
            }

            return;
         }
         case 12: {
            ScannerSession helper = (ScannerSession)this.target;
            Map values = (Map)this.argument;
            EventSinkFactory result = (EventSinkFactory)helper.m;
            // When no result object is attached the scan values are dropped without any report.
            if (result != null) {
               result.success(values);
            }

            return;
         }
         case 13: {
            ScannerSession helper = (ScannerSession)this.target;
            String message = (String)this.argument;
            EventSinkFactory result = (EventSinkFactory)helper.m;
            if (result != null) {
               // Errors go out under a fixed code string with the message as details, and are
               // likewise dropped when no result object is attached.
               result.error("MOBILE_SCANNER_BARCODE_ERROR", message, null);
            }

            return;
         }
         case 14: {
            CaptureCallbackAdapter adapter = (CaptureCallbackAdapter)this.target;
            CameraCaptureSession session = (CameraCaptureSession)this.argument;
            // Reports the capture sequence on this session as aborted to the wrapped callback.
            adapter.captureCallback.onCaptureSequenceAborted(session, -1);
            return;
         }
         case 15: {
            WorkspaceOwner owner = (WorkspaceOwner)this.target;
            Set keys = (Set)this.argument;
            TrackWorkspace workspace = owner.a;
            // Must run on the main thread; the check is made before the workspace lock is taken.
            MainThreadChecks.checkMainThread();
            synchronized(workspace.lock) {
               // For each key, every entry sharing its id is removed, whatever its other fields;
               // for example entries A#1, A#2 and B#1 with the key A leave only B#1.
               for (TrackKey key : (Set<TrackKey>)keys) {
                  Iterable existing = ((HashMap)workspace.entries).keySet();
                  // Matches are collected into a separate list before removal, because removing
                  // from the HashMap while iterating its key set would throw
                  // ConcurrentModificationException.
                  ArrayList matches = new ArrayList<>();
                  for (Object candidate : existing) {
                     if (((TrackKey)candidate).id.equals(key.id)) {
                        matches.add(candidate);
                     }
                  }

                  int size = matches.size();
                  int index = 0;
                  while (index < size) {
                     Object match = matches.get(index);
                     index++;
                     TrackKey matchKey = (TrackKey)match;
                     ((HashMap)workspace.entries).remove(matchKey);
                  }
               }

               Unit unit = Unit.INSTANCE;
            }

            return;
         }
         case 16: {
            ItemSource source = (ItemSource)this.target;
            Observer observer = (Observer)this.argument;
            // Detaches the observer from the state data that the source's info exposes.
            source.getInfo().getStateData().removeObserver(observer);
            return;
         }
         case 17: {
            CameraInfoState device = (CameraInfoState)this.target;
            Observer observer = (Observer)this.argument;
            StateWrapper liveData = device.getStateData();
            // Registers the observer so it stays active regardless of any lifecycle, which must
            // happen on the main thread.
            StateWrapper.assertMainThread("observeForever");
            ObserverBase wrapper = new AlwaysActiveObserver(liveData, observer);
            ObserverMap observers = liveData.observers;
            // A lookup hit yields the wrapper already registered for this observer; a miss appends
            // a new entry at the tail of the linked list.
            ObserverEntry entry = observers.get(observer);
            Object existing = null;
            if (entry != null) {
               existing = entry.value;
            } else {
               ObserverEntry added = new ObserverEntry(observer, wrapper);
               // The size grows before the entry is linked; an empty list gets the entry as both
               // start and end.
               observers.size++;
               ObserverEntry last = observers.end;
               if (last == null) {
                  observers.start = added;
                  observers.end = added;
               } else {
                  last.next = added;
                  added.previous = last;
                  observers.end = added;
               }
            }

            ObserverBase previous = (ObserverBase)existing;
            // If the observer was earlier registered with a lifecycle-bound wrapper, this reports the
            // lifecycle mismatch.
            if (previous == null || previous instanceof AlwaysActiveObserver) {
               // Only a newly added wrapper is marked active; registering the same observer again
               // as always-active changes nothing.
               if (previous == null) {
                  wrapper.activeStateChanged(true);
               }
            } else {
               Logger3.fail("Cannot add the same observer with different lifecycles");
            }

            return;
         }
         case 18: {
            ItemGroup group = (ItemGroup)this.target;
            ItemSource source = (ItemSource)this.argument;
            synchronized(group.lock) {
               // When the last source leaves, the completer is completed with null and both it and
               // the future are cleared, so the group holds no pending future afterwards.
               group.sources.remove(source);
               if (group.sources.isEmpty()) {
                  group.completer.set(null);
                  group.completer = null;
                  group.future = null;
               }
            }

            return;
         }
         case 19:
            ((java.util.function.Consumer)this.target).accept(this.argument);
            return;
         case 20:
            this.shutDown();
            return;
         case 21:
            ((RequestSubmitter)this.target).submit((StreamRequest)this.argument);
            return;
         case 22: {
            CompanionSession session = (CompanionSession)this.target;
            String message = (String)this.argument;
            // Messages that arrive after the session is closed are ignored.
            if (!session.closed) {
               String contextLost = "companion_context_lost";
               StateBuilder builder = session.stateBuilder;
               SurfaceListener surface = session.surfaceListener;
               JSONObject json;
               try {
                  // Text that is not valid JSON fails the session with a protocol error instead of
                  // throwing out of run().
                  json = new JSONObject(message);
               } catch (Exception e) {
                  session.fail("companion_protocol_failed");
                  return;
               }

               String type = json.optString("type");
               if (type != null) {
                  // Dispatches on the message type; unknown types and a type string whose hash
                  // matches but whose text differs fall through with no effect.
                  switch (type.hashCode()) {
                     case -1843486295: {
                        // The resume is honoured only when surface's id, owner and extra still
                        // match the overlay's current session; otherwise it is ignored.
                        if (!type.equals("floatResume") || !PetOverlayController.isCurrentSession(surface.id, (SpriteOverlayView)surface.owner, (TaskRevisionRef)surface.extra)) {
                           break;
                        }

                        PetOverlayController controller = PetOverlayController.INSTANCE;
                        // The page runs again: it counts as loaded, and a live session gets the pet
                        // state again so its animation restarts.
                        PetOverlayController.companionLoaded = true;
                        if (PetOverlayController.companionSession != null) {
                           PetOverlayController.companionSession.sendPetState();
                        }
                        break;
                     }
                     case -1040918260:
                        if (!type.equals("floatError")) {
                           break;
                        }

                        // A context-lost code is passed on as is; any other code, or none, is
                        // reported as a render failure.
                        session.fail(!Equality.areEqual(json.optString("code"), "companion_context_lost")
                              ? "companion_render_failed" : contextLost);
                        break;
                     case -1029316441:
                        if (!type.equals("floatReady")) {
                           break;
                        }

                        // Ready is set and the float-ready handler runs before readySeen is
                        // recorded and the rebuilt state is published.
                        session.ready = true;
                        session.onFloatReady();
                        builder.readySeen = true;
                        session.publish(builder.build());
                        break;
                     case 2002702385: {
                        if (!type.equals("floatBounds")) {
                           break;
                        }

                        JSONObject rect = json.optJSONObject("bounds");
                        // A message without a bounds object clears the window bounds only if
                        // earlier bounds were applied; otherwise nothing happens.
                        if (rect == null) {
                           if (session.hasBounds) {
                              surface.updateWindowBounds(null);
                           }
                           break;
                        }

                        CompanionGeometry geometry = session.geometry;
                        // Missing width or height read as 0 and missing corners as -1, both of
                        // which fail the range check below and end as a protocol failure.
                        int width = json.optInt("width");
                        int height = json.optInt("height");
                        int left = rect.optInt("left", -1);
                        int top = rect.optInt("top", -1);
                        int right = rect.optInt("right", -1);
                        int bottom = rect.optInt("bottom", -1);
                        int targetHeight = geometry.height;
                        int targetWidth = geometry.width;
                        FrameRect bounds = null;
                        // Only accept a non-empty rectangle inside a frame of at most 2048x2048.
                        if (1 <= width && width < 2049 && 1 <= height && height < 2049
                              && left >= 0 && left < width && top >= 0 && top < height
                              && 1 <= right && right <= width && 1 <= bottom
                              && bottom <= height && right > left && bottom > top) {
                           // Maps page-frame pixels onto the geometry size, flooring left and top
                           // and ceiling right and bottom so the scaled box still covers the
                           // reported area; with a frame width of 200 and a target width of 1080,
                           // left 3 becomes floor(16.2) = 16 and right 7 becomes ceil(37.8) = 38.
                           double scaledWidth = targetWidth;
                           double frameWidth = width;
                           int scaledLeft = (int)Math.floor(left * scaledWidth / frameWidth);
                           double scaledHeight = targetHeight;
                           double frameHeight = height;
                           int scaledTop = (int)Math.floor(top * scaledHeight / frameHeight);
                           int scaledRight = (int)Math.ceil(right * scaledWidth / frameWidth);
                           int scaledBottom = (int)Math.ceil(bottom * scaledHeight / frameHeight);
                           bounds = new FrameRect(scaledLeft, scaledTop, scaledRight, scaledBottom);
                        }

                        if (bounds == null) {
                           session.fail("companion_protocol_failed");
                           break;
                        }

                        // Valid bounds cancel the pending timeout runnable, so the timeout fires
                        // only if no valid bounds arrive in time.
                        session.hasBounds = true;
                        session.handler.removeCallbacks(session.timeoutRunnable);
                        surface.updateWindowBounds(bounds);
                        builder.boundsSeen = true;
                        session.publish(builder.build());
                        break;
                     }
                     default:
                        break;
                  }
               }
            }

            return;
         }
         case 23: {
            CompanionRunState run = (CompanionRunState)this.target;
            CompanionPhoneBridge bridge = (CompanionPhoneBridge)this.argument;
            // The pending count is lowered before cleanupRun, so the cleanup sees a count that no
            // longer includes this run.
            run.pending--;
            bridge.cleanupRun(run);
            return;
         }
         case 24: {
            TaskState2 state = (TaskState2)this.target;
            CompanionReminderJob job = (CompanionReminderJob)this.argument;
            int jobId = CompanionReminderJob.INIT_MARKER;
            // Handles at most one reminder per run: a handled reminder re-queues this branch to
            // look for the next, while an empty queue or a failed reminder posts a completion to
            // the job's handler with a retry flag.
            if (!state.closed) {
               try {
                  CompanionHelper helper = CompanionHelper.INSTANCE;
                  Context applicationContext = job.getApplicationContext();
                  String installationId = helper.getReminderInstallationId(applicationContext);
                  Context storeContext = job.getApplicationContext();
                  CompanionTaskStore store = FilePickerUtils.openReminderStore(storeContext);
                  boolean finished;
                  boolean retry = false;
                  try {
                     // An id left from an earlier failed attempt is retried before any new due
                     // reminder is queried.
                     String next = (String)state.listeners;
                     if (next == null) {
                        // The query takes the current time and the last handled id; only its first
                        // result is used.
                        next = (String)CollectionUtils.firstOrNull(store.queryDueReminderIds(installationId, System.currentTimeMillis(), (String)state.cache));
                     }

                     if (next == null) {
                        finished = true;
                     } else {
                        AppDispatcher dispatcher = new AppDispatcher(job.getApplicationContext(), 12);
                        // On success lastId moves forward and the retry slot is cleared. On
                        // failure the id stays pending and the job ends asking for a later retry.
                        if (ReminderDispatcher.reconcileAlarm(new ReminderDispatcher(store, dispatcher, installationId), next)) {
                           state.cache = next;
                           state.listeners = null;
                        } else {
                           state.listeners = next;
                           retry = true;
                        }

                        finished = false;
                     }

                     Unit unit = Unit.INSTANCE;
                  } catch (Throwable t) {
                     // On any throwable the store is closed and the throwable rethrown, so the
                     // catch clauses below still see it.
                     Closeables2.closeFinally(store, t);
                     throw t;
                  }

                  store.close();
                  // The closed flag is checked again after the store work, so a close that
                  // happened meanwhile stops the loop without posting anything.
                  if (state.closed) {
                     return;
                  }

                  if (finished || retry) {
                     job.handler.post(new JSUtils(state, job, retry));
                     return;
                  }

                  // Handle the next reminder on the background executor.
                  BackgroundExecutor.executor.execute(new DispatchRunnable(state, job, 24));
                  return;
               } catch (SQLiteDatabaseLockedException e) {
                  // A locked database reports a retry, while any other exception reports
                  // completion without retry.
                  job.handler.post(new JSUtils(state, job, true));
                  return;
               } catch (Exception e) {
                  job.handler.post(new JSUtils(state, job, false));
                  return;
               }
            }

            return;
         }
         case 25: {
            CompanionVoicePlugin voice = (CompanionVoicePlugin)this.target;
            kotlin.jvm.internal.Ref.ObjectRef holder = (kotlin.jvm.internal.Ref.ObjectRef)this.argument;
            AudioFocusRequest focusRequest = voice.focusRequest;
            Object request = holder.element;
            // Acts only if the focus request captured in the holder is still the current one; if
            // it was replaced, this stale callback leaves the newer request's speech and audio
            // focus alone.
            if (focusRequest == request) {
               TextToSpeech tts = voice.tts;
               if (tts != null) {
                  tts.stop();
               }

               // Speech is stopped and pending utterances are cleared before audio focus is given
               // up.
               voice.pendingUtterances.clear();
               voice.abandonAudioFocus();
            }

            return;
         }
         case 26: {
            CompanionVoicePlugin voice = (CompanionVoicePlugin)this.target;
            String utteranceId = (String)this.argument;
            HashSet pending = voice.pendingUtterances;
            RunnableTask idleTask = voice.focusReleaseTask;
            Handler handler = voice.mainHandler;
            // Only the utterance that empties the pending set schedules the focus release; an
            // unknown id or a non-empty remainder changes nothing.
            if (pending.remove(utteranceId) && pending.isEmpty()) {
               // Removing the release task before posting it keeps a single queued instance, so
               // focus is released 1000 ms after the latest completion.
               handler.removeCallbacks(idleTask);
               handler.postDelayed(idleTask, 1000L);
            }

            return;
         }
         case 27: {
            ResultSink sink = (ResultSink)this.target;
            ArrayList list = (ArrayList)this.argument;
            // Hands the list to the sink's result object as a success.
            sink.result.success(list);
            return;
         }
         case 28: {
            OverlayController overlay = (OverlayController)this.target;
            Function1 callback = (Function1)this.argument;
            PermissionRequest2 pending = overlay.pendingConfirm;
            boolean cleared;
            checkPending: {
               // The pending confirm is cleared unless its request still holds its gate.
               if (pending != null && !pending.manager.isActiveOwner(pending)) {
                  overlay.pendingConfirm = null;
                  cleared = true;
               } else {
                  cleared = false;
               }
            }

            BooleanHolder dismissed = new BooleanHolder(0);
            // The callback receives a router that wraps the dismissed holder, which is read again
            // after the callback returns.
            callback.invoke(new TaskRouter(16, dismissed));
            // The confirm card is taken down if the pending confirm was cleared or the callback
            // set dismissed.
            if (cleared || dismissed.value) {
               // The field is cleared again here because the callback may have stored a new
               // pending confirm that is being dismissed with the card.
               overlay.pendingConfirm = null;
               overlay.dismissConfirmOverlay();
            }

            return;
         }
         default: {
            AudioSinkCallback listener = (AudioSinkCallback)this.target;
            StateChangeEvent counters = (StateChangeEvent)this.argument;
            PlayerEventDispatcher dispatcher = listener.renderer.eventDispatcher;
            Handler handler = dispatcher.handler;
            // Without a handler the event is dropped; otherwise the kind 6 branch runs on that
            // handler's thread with the same event object.
            if (handler != null) {
               handler.post(new DispatchRunnable(dispatcher, counters, 6));
            }

            return;
         }
      }
   }
}
