/*
 * One class implements many callback interfaces, and each instance holds an integer mode plus an
 * untyped delegate. The mode picks the behaviour in the switching methods: onSuccess, analyze,
 * invoke, transform, onMethodCall and onResult. The remaining methods ignore the mode and simply
 * cast the delegate. The behaviours cover barcode scanning of camera frames, camera repository
 * shutdown, playback listener notification, and two Flutter method-channel handlers, one for the
 * always-on companion plugin and one for MainActivity. The same class also decodes channel replies
 * into Kotlin Results or key-event responses. Adapters are often nested: a delegate may itself be
 * a DispatchAdapter whose delegate is then unwrapped in turn.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.voice.VoiceInteractionService;
import android.util.Log;

import com.google.mlkit.common.MlKit;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;
import io.github.taldafen.dsh_app.companion.CompanionAssistantService;
import io.github.taldafen.dsh_app.remote.RemotePcBridge;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Result;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each implemented interface method reads the delegate as a different type. An instance only works
 * for the methods that match the mode and delegate it was built with; any other call fails with a
 * ClassCastException.
 */
public final class DispatchAdapter implements Transformer2, Selector, MethodCallHandler, Consumer, SuccessCallback, LongMapper, Sink, IslandAttacher, Decoder, ResultListener {
   // Selects which behaviour of the shared callback this instance performs.
   public final int mode;
   /**
    * Its concrete type depends on both the method called and the mode. For example, the same field
    * is a BarcodeScanController in analyze, a RepositoryState in transform mode 2, and a
    * MainActivity in the default branch of onMethodCall.
    */
   public final Object delegate;

   public DispatchAdapter(FrameTiming timing, Object delegate, int mode) {
      this.mode = mode;
      this.delegate = delegate;
   }

   /**
    * This overload always sets mode 8; in invoke, that mode does nothing but dereference the
    * receiver.
    */
   public DispatchAdapter(FrameTiming timing, Object delegate, long time) {
      this.mode = 8;
      this.delegate = delegate;
   }

   /**
    * analyze and transform use this form to build nested adapters, with mode 27 for scan success
    * and mode 2 for the repository deinit completer.
    */
   public DispatchAdapter(int mode, Object delegate) {
      this.mode = mode;
      this.delegate = delegate;
   }

   @Override
   public void onSuccess(Object it) {
      int mode = this.mode;
      Object delegate = this.delegate;
      switch (mode) {
         case 27: {
            ((ScanSuccessHandler) delegate).invoke(it);
            return;
         }
         default: {
            ((Callback) delegate).invoke(it);
            return;
         }
      }
   }

   @Override
   public EncodedResult apply(Object t) {
      return (EncodedResult) ((LambdaDispatcher) this.delegate).invoke(t);
   }

   @Override
   public void forward(long delayMs, ParsableByteArray data) {
      ForwardHelper.forward(delayMs, data, ((ForwardState) this.delegate).output);
   }

   @Override
   public long map(long step) {
      ClockState clock = (ClockState) this.delegate;
      return MathUtils.clamp(step * clock.timescale / 1000000L, 0L, clock.frameCount - 1L);
   }

   @Override
   public Object apply_2(Object param) {
      return (Void) ((DispatchLambda2) this.delegate).invoke(param);
   }

   @Override
   public ImmutableList createOutputs(int uid, FormatInfo trackGroup, int[] trackSupport) {
      SelectionParameters parameters = (SelectionParameters) this.delegate;
      ImmutableListBuilder builder = ImmutableList.builder();
      int count = trackGroup.length;

      // One candidate is built per track in the group, so trackSupport must hold at least
      // trackGroup.length entries.
      for (int index = 0; index < count; ++index) {
         builder.add(new VideoTrackCandidate(uid, trackGroup, index, parameters, trackSupport[index]));
      }

      return builder.build();
   }

   /**
    * Receives one camera frame, and every path must end with it.close() or a release. Otherwise
    * the frame stays held.
    */
   public void analyze(ImageFrame it) {
      int mode = this.mode;
      Object delegate = this.delegate;
      switch (mode) {
         // Mode 19 unwraps one nesting level and calls analyze on the inner adapter, so chains of
         // adapters resolve until one reaches the default branch.
         case 19:
            ((DispatchAdapter) delegate).analyze(it);
            return;
         default: {
            MediaFrame frame = it.frame;
            BarcodeScanController controller = (BarcodeScanController) delegate;
            Image image = it.image.getImage();
            // A frame with no underlying Image is closed at once, so it never reaches conversion
            // or the scanner.
            if (image == null) {
               it.close();
            } else {
               ScanMode scanMode = controller.scanMode;
               ErrorCallback errorCallback = controller.errorCallback;
               ScanMode normal = ScanMode.NORMAL;
               // In NORMAL mode the handled flag throttles scanning. The first accepted frame sets
               // it, and a main-looper callback clears it after delayMs. Frames arriving in that
               // window are closed unscanned. Other scan modes skip the throttle and scan every
               // frame.
               if (scanMode == normal && controller.handled) {
                  it.close();
               } else {
                  if (scanMode == normal) {
                     controller.handled = true;
                     new Handler(Looper.getMainLooper()).postDelayed(() -> controller.handled = false, controller.delayMs);
                  }

                  // The holder and the released flag are passed to every cleanup path below: both
                  // catch blocks, the failure listener and the completion listener. All of these
                  // paths therefore see the same record of the frame's release.
                  FlowSource bitmapHolder = new FlowSource(0);
                  AtomicBoolean released = new AtomicBoolean(false);
                  InputImage inputImage;
                  try {
                     // With useBitmap, the frame is converted to a bitmap and preprocessed before
                     // wrapping. Otherwise, the controller's converter builds the InputImage
                     // straight from the Image and its rotation.
                     if (controller.useBitmap) {
                        Bitmap bitmap = ImageConverter.toBitmap(it);
                        // The source bitmap is recycled even if preprocessing throws, so only the
                        // preprocessed copy survives in bitmapHolder. That copy is freed through
                        // BarcodeScanController.release on every exit path.
                        try {
                           bitmapHolder.value = BitmapPreprocessor.preprocess(bitmap);
                        } finally {
                           bitmap.recycle();
                        }
                        inputImage = InputImage.fromBitmap((Bitmap) bitmapHolder.value, frame.getRotationDegrees());
                     } else {
                        inputImage = (InputImage) controller.converter.invoke(image, frame.getRotationDegrees());
                     }
                  } catch (Exception e) {
                     BarcodeScanController.release(released, bitmapHolder, it);
                     String message = e.getLocalizedMessage();
                     errorCallback.invoke(message == null ? e.toString() : message);
                     return;
                  }

                  // Fails with NullPointerException if the converter returned null.
                  inputImage.getClass();
                  BarcodeScanner scanner = controller.scanner;
                  // With no scanner configured, the frame is released quietly and no error is
                  // reported.
                  if (scanner == null) {
                     BarcodeScanController.release(released, bitmapHolder, it);
                  } else {
                     try {
                        // All three listeners run on the main thread. The success path goes
                        // through a mode-27 adapter to ScanSuccessHandler. The failure path goes
                        // to CallbackAdapter2. The completion path gets only the cleanup state.
                        Task task = scanner.process(inputImage);
                        ScanSuccessHandler action = new ScanSuccessHandler(controller, it, inputImage, released, bitmapHolder, 0);
                        // Mode 27 makes onSuccess forward the scan result to the ScanSuccessHandler.
                        DispatchAdapter successListener = new DispatchAdapter(27, action);
                        TaskImpl taskImpl = (TaskImpl) task;
                        taskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                        taskImpl.addOnFailureListener(TaskExecutors.MAIN_THREAD, new CallbackAdapter2(controller, released, bitmapHolder, it));
                        taskImpl.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new ScanCleanupListener(released, bitmapHolder, it));
                     } catch (Exception e) {
                        BarcodeScanController.release(released, bitmapHolder, it);
                        String message = e.getLocalizedMessage();
                        errorCallback.invoke(message == null ? e.toString() : message);
                     }
                  }
               }
            }
            return;
         }
      }
   }

   @Override
   public void invoke(Object receiver) {
      int mode = this.mode;
      Object delegate = this.delegate;
      switch (mode) {
         case 6: {
            // Mode 6 stores the captured PlayerError on the reporter; mode 8 only null-checks it.
            // Every other mode passes the captured cue list to the receiver's onCues.
            PlayerError error = (PlayerError) delegate;
            ((PlaybackMetricsReporter) receiver).error = error;
            return;
         }
         case 8: {
            ((PlaybackMetricsReporter) receiver).getClass();
            return;
         }
         default: {
            List cues = (List) delegate;
            ((PlayerListener) receiver).onCues(cues);
            return;
         }
      }
   }

   @Override
   public Object transform(TransformInput completer) {
      int mode = this.mode;
      Object delegate = this.delegate;
      switch (mode) {
         // Mode 0 hands the completer to a mode-12 LambdaDispatcher, which runs when the Job
         // completes.
         case 0: {
            ((kotlinx.coroutines.Job) delegate).invokeOnCompletion(new LambdaDispatcher(12, completer));
            return "Job.asListenableFuture";
         }
         case 2: {
            RepositoryState state = (RepositoryState) delegate;
            synchronized (state.lock) {
               state.deinitValue = completer;
            }

            return "CameraRepository-deinit";
         }
         // The default mode shuts the camera runtime down in a fixed order: stop the scheduler,
         // quiet the rotation monitor, release all cameras, and then chain the completer after the
         // release future.
         default: {
            CameraRuntime runtime = (CameraRuntime) delegate;
            runtime.scheduler.stop();
            // The monitor is touched only if its lazy value already exists, so shutdown never
            // creates one just to disable it. Setting lastRotation to -1 leaves no last rotation
            // recorded.
            if (runtime.rotationMonitor.isInitialized()) {
               RotationMonitor monitor = (RotationMonitor) runtime.rotationMonitor.getValue();
               synchronized (monitor.lock) {
                  monitor.listener.disable();
                  monitor.callbacks.clear();
                  monitor.lastRotation = -1;
               }
            }

            RepositoryState repository = runtime.repository;
            EncodedResult future;
            synchronized (repository.lock) {
               // There are four cases. An empty map with no pending future uses the completed
               // NULL_FUTURE. An empty map with a pending future reuses it. A non-empty map
               // creates deinitFuture only once, so repeated shutdowns share it. In every
               // non-empty case, the cameras are then moved into releasing and released.
               boolean empty = repository.cameras.isEmpty();
               future = repository.deinitFuture;
               if (empty) {
                  if (future == null) {
                     future = CompletedFutures.NULL_FUTURE;
                  }
               } else {
                  if (future == null) {
                     future = FutureFactory.create(new DispatchAdapter(2, repository));
                     repository.deinitFuture = future;
                  }
                  // The cameras are added to releasing before any release call starts, so each
                  // release listener can find its camera in that set.
                  repository.releasing.addAll(repository.cameras.values());
                  for (RepositoryCamera camera : (Collection<RepositoryCamera>) repository.cameras.values()) {
                     // With the direct executor, each LinkedRunnable (mode 18) runs on whatever
                     // thread completes that camera's release.
                     camera.release().addListener(new LinkedRunnable(repository, camera, 18), DirectExecutors.get());
                  }
                  // The map is emptied while still under the lock, so a later shutdown sees no
                  // cameras and reuses the stored future.
                  repository.cameras.clear();
               }
            }

            // The completer is resolved only after the release future finishes, by a mode-20
            // LinkedRunnable on the runtime's executor.
            future.addListener(new LinkedRunnable(runtime, completer, 20), runtime.executor);
            return "CameraX shutdownInternal";
         }
      }
   }

   @Override
   public void onMethodCall(MethodCall call, ResultCallback5 result) {
      int mode = this.mode;
      Object delegate = this.delegate;
      switch (mode) {
         case 5: {
            AlwaysOnPlugin plugin = (AlwaysOnPlugin) delegate;
            int requestCode = AlwaysOnPlugin.requestCode;
            AtomicFileReader store = AtomicFileReader.INSTANCE;

            // Any exception in mode 5, including a NullPointerException from a required argument,
            // becomes the error code companion_resident_failed with the exception message.
            try {
               switch (call.method) {
                  case "failure": {
                     // The reported code is kept in the static lastError, so later status maps can
                     // include it until setEnabled clears it.
                     AlwaysOnPlugin.lastError = (String) call.argument("code");
                     Map status = plugin.buildStatus();
                     result.success(status);
                     CompanionNotifier.flush();
                     return;
                  }
                  case "status": {
                     Map status = plugin.buildStatus();
                     result.success(status);
                     return;
                  }
                  case "update": {
                     // noticeEpoch is optional. If it is present, it must be a Long or Integer and
                     // must match the current session epoch; otherwise the reply is false and the
                     // notification code is skipped.
                     if (call.hasArgument("noticeEpoch")) {
                        Object noticeEpoch = call.argument("noticeEpoch");
                        if (!(noticeEpoch instanceof Long) && !(noticeEpoch instanceof Integer)) {
                           result.success(Boolean.FALSE);
                           return;
                        }

                        Context context = plugin.context;
                        if (context == null) {
                           Equality.throwUninitialized("context");
                           throw null;
                        }

                        // Creates the AppSession singleton from the application context on first
                        // use, so later calls reuse it.
                        AppSession session = AppSession.instance;
                        if (session == null) {
                           Context applicationContext = context.getApplicationContext();
                           session = new AppSession(Objects.requireNonNull(applicationContext));
                           AppSession.instance = session;
                        }

                        if (!session.isEpochCurrent(((Number) noticeEpoch).longValue())) {
                           result.success(Boolean.FALSE);
                           return;
                        }
                     }

                     CompanionNotifications notifier = CompanionNotifications.instance;
                     Context context = plugin.context;
                     if (context == null) {
                        Equality.throwUninitialized("context");
                        throw null;
                     }

                     // epoch, id and text are required. A missing one throws on getClass, which
                     // the catch turns into an error reply. A missing name becomes an empty
                     // string.
                     Object epochValue = call.argument("epoch");
                     epochValue.getClass();
                     long epoch = ((Number) epochValue).longValue();
                     Object idValue = call.argument("id");
                     idValue.getClass();
                     String id = (String) idValue;
                     Object textValue = call.argument("text");
                     textValue.getClass();
                     String text = (String) textValue;
                     String nameValue = (String) call.argument("name");
                     String name = nameValue == null ? "" : nameValue;
                     // user is true only for an exact Boolean.TRUE. audible is false only when
                     // quiet is exactly Boolean.FALSE; a missing quiet or a true quiet both give
                     // true.
                     boolean user = Equality.areEqual(call.argument("user"), Boolean.TRUE);
                     boolean audible = !Equality.areEqual(call.argument("quiet"), Boolean.FALSE);
                     // The notification work runs under the notifier's file lock. Its Boolean
                     // result is the reply, and a null result throws into the error reply.
                     Boolean shown = (Boolean) notifier.runWithFileLock(context, new PreferenceLoader(epoch, context, text, name, id, null, user, audible));
                     shown.getClass();
                     result.success(shown);
                     return;
                  }
                  case "clear": {
                     // The notification is cleared only when an epoch is given and equals the
                     // stored epoch. A missing or stale epoch changes nothing, and the reply is
                     // null either way.
                     Number epoch = (Number) call.argument("epoch");
                     if (epoch != null) {
                        Context context = plugin.context;
                        if (context == null) {
                           Equality.throwUninitialized("context");
                           throw null;
                        }

                        if (store.read(context).epoch == epoch.longValue()) {
                           CompanionNotifications notifier = CompanionNotifications.instance;
                           Context clearContext = plugin.context;
                           if (clearContext == null) {
                              Equality.throwUninitialized("context");
                              throw null;
                           }

                           notifier.runWithFileLock(clearContext, new DeferredAction(clearContext, null, 30));
                        }
                     }

                     result.success(null);
                     return;
                  }
                  case "ready": {
                     // The channel is marked ready and the service started before the status is
                     // built, so the reply reflects both. The ReadyRunnable is posted, so it runs
                     // on the main thread after this call returns.
                     plugin.channelReady = true;
                     plugin.startAlwaysOnService(false);
                     Map status = plugin.buildStatus();
                     result.success(status);
                     Looper mainLooper = Looper.getMainLooper();
                     new Handler(mainLooper).post(new ReadyRunnable(10, plugin));
                     return;
                  }
                  case "setEnabled": {
                     // The flag is written to the store before branching, and lastError is reset.
                     // Enabling hands the pending result to requestPermission, which replies
                     // later.
                     boolean enabled = Equality.areEqual(call.argument("enabled"), Boolean.TRUE);
                     Context context = plugin.context;
                     if (context == null) {
                        Equality.throwUninitialized("context");
                        throw null;
                     }

                     BatteryState state = store.update(context, new FlagStoreFunction(0, enabled));
                     AlwaysOnPlugin.lastError = null;
                     if (enabled) {
                        plugin.requestPermission(result);
                        return;
                     }

                     // Disabling runs in this order: drop queued replies, clear the notification
                     // under the file lock, stop the always-on service, finish any pending request
                     // with false, and reply with the new status.
                     AlwaysOnPlugin.replyQueue.clear();
                     CompanionNotifications notifier = CompanionNotifications.instance;
                     Context clearContext = plugin.context;
                     if (clearContext == null) {
                        Equality.throwUninitialized("context");
                        throw null;
                     }

                     notifier.runWithFileLock(clearContext, new DeferredAction(clearContext, null, 30));
                     Context serviceContext = plugin.context;
                     if (serviceContext == null) {
                        Equality.throwUninitialized("context");
                        throw null;
                     }

                     Context intentContext = plugin.context;
                     if (intentContext == null) {
                        Equality.throwUninitialized("context");
                        throw null;
                     }

                     serviceContext.stopService(new Intent(intentContext, CompanionAlwaysOnService.class));
                     plugin.finishRequest(false);
                     Map status = plugin.buildStatus();
                     result.success(status);
                     CompanionNotifier.flush();
                     return;
                  }
                  default:
                     break;
               }

               // Reached only by a method name that none of the cases matches.
               result.notImplemented();
            } catch (Exception e) {
               String message = e.getMessage();
               result.error("companion_resident_failed", message, null);
            }

            return;
         }
         default: {
            // The default branch serves MainActivity. Its cases are keyed on the method name's
            // hash, and each confirms with equals, so a name that only collides falls through to
            // notImplemented.
            MainActivity activity = (MainActivity) delegate;
            String currentMode = MainActivity.refreshRateMode;
            String method = call.method;
            switch (method.hashCode()) {
               case -2067340836: {
                  if (!method.equals("setRefreshRateMode")) {
                     break;
                  }

                  // Only system, max and auto replace the stored refresh-rate mode. A missing or
                  // unknown value keeps the current mode, but the display mode is still reapplied
                  // and the reply is success.
                  String requestedMode = (String) call.argument("mode");
                  if (requestedMode != null) {
                     int modeHash = requestedMode.hashCode();
                     boolean known;
                     if (modeHash == -887328209) {
                        known = requestedMode.equals("system");
                     } else if (modeHash == 107876) {
                        known = requestedMode.equals("max");
                     } else {
                        known = modeHash == 3005871 && requestedMode.equals("auto");
                     }

                     if (known) {
                        Object modeValue = call.argument("mode");
                        modeValue.getClass();
                        MainActivity.refreshRateMode = (String) modeValue;
                     }
                  }

                  activity.applyDisplayMode();
                  result.success(null);
                  return;
               }
               case -1958505372: {
                  if (!method.equals("setActiveRemoteDevice")) {
                     break;
                  }

                  RemotePcBridge bridge = RemotePcBridge.INSTANCE;
                  String deviceId = (String) call.argument("deviceId");
                  // A missing deviceId is passed on as an empty string.
                  bridge.setActiveDevice(deviceId == null ? "" : deviceId);
                  result.success(null);
                  return;
               }
               case -1728910396: {
                  if (!method.equals("companionAssistantStatus")) {
                     break;
                  }

                  activity.getClass();
                  // Replies with a three-entry map: whether this app's assistant service is the
                  // active voice interaction service, the stored share_page flag (false by
                  // default), and whether READ_CALENDAR is granted. A permission check result of 0
                  // is PERMISSION_GRANTED.
                  Boolean selected = VoiceInteractionService.isActiveService(activity, new ComponentName(activity, CompanionAssistantService.class));
                  ObjectPair selectedPair = new ObjectPair("selected", selected);
                  Boolean sharePage = activity.getSharedPreferences("companion_assistant", Context.MODE_PRIVATE).getBoolean("share_page", false);
                  ObjectPair sharePagePair = new ObjectPair("sharePage", sharePage);
                  boolean calendarAllowed = activity.checkSelfPermission("android.permission.READ_CALENDAR") == 0;
                  ObjectPair[] pairs = new ObjectPair[3];
                  pairs[0] = selectedPair;
                  pairs[1] = sharePagePair;
                  pairs[2] = new ObjectPair("calendarAllowed", calendarAllowed);
                  Map status = MapUtils.mapOf(pairs);
                  result.success(status);
                  return;
               }
               case -1728147553:
                  if (!method.equals("yieldCompanionAssistant")) {
                     break;
                  }

                  // When the activity is not in the foreground, there is nothing to yield, and the
                  // reply is true at once.
                  if (!MainActivity.isForeground) {
                     result.success(Boolean.TRUE);
                     return;
                  }

                  // The reply is deferred. If the task moves to the back, timeoutRunnable runs
                  // after 2000 ms unless something else finishes the pending result first. If the
                  // move fails, the reply is false immediately.
                  activity.pendingResult = result;
                  if (activity.moveTaskToBack(true)) {
                     activity.mainHandler.postDelayed(activity.timeoutRunnable, 2000L);
                     return;
                  }

                  activity.finishPendingResult(false);
                  return;
               case -1318757363: {
                  if (!method.equals("openRemoteControl")) {
                     break;
                  }

                  // A missing package or activity falls back to the defaults, and a missing
                  // deviceId is sent as an empty extra.
                  String packageName = (String) call.argument("package");
                  if (packageName == null) {
                     packageName = "com.rc.android";
                  }

                  String activityName = (String) call.argument("activity");
                  if (activityName == null) {
                     activityName = "com.rc.android.MainActivity";
                  }

                  String deviceIdValue = (String) call.argument("deviceId");
                  String deviceId = deviceIdValue == null ? "" : deviceIdValue;
                  boolean opened = true;
                  try {
                     // Any launch failure is reported as
                     // false rather than as an error.
                     activity.startActivity(new Intent().setClassName(packageName, activityName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("device_id", deviceId));
                  } catch (Exception e) {
                     opened = false;
                  }

                  result.success(opened);
                  return;
               }
               case -1023243929: {
                  if (!method.equals("configureCompanionAssistantPage")) {
                     break;
                  }

                  // The whole argument payload is read as a bare Boolean, not as a map entry. A
                  // null or non-Boolean payload throws here.
                  Object arguments = call.arguments;
                  arguments.getClass();
                  boolean sharePage = (Boolean) arguments;
                  activity.getClass();
                  activity.getSharedPreferences("companion_assistant", Context.MODE_PRIVATE).edit().putBoolean("share_page", sharePage).apply();
                  result.success(null);
                  return;
               }
               case -770026597:
                  if (!method.equals("requestCompanionCalendar")) {
                     break;
                  }

                  // Replies right after asking, before the user answers; the request uses code
                  // 441.
                  activity.requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 441);
                  result.success(null);
                  return;
               case -304184903: {
                  if (!method.equals("listRemoteDevices")) {
                     break;
                  }

                  // Device listing runs on a new thread. That task holds the result and sends the
                  // reply, so nothing is replied on this thread.
                  TaskRunnable2 task = new TaskRunnable2(activity, result, 24);
                  new Thread(task).start();
                  return;
               }
               case -188398241: {
                  if (!method.equals("openCompanionAssistantSettings")) {
                     break;
                  }

                  activity.getClass();
                  ComponentName speechService = null;
                  // The current speech service is remembered under speech_service, but only when
                  // it belongs to another package. This app's own service is never stored.
                  String flattened = Settings.Secure.getString(activity.getContentResolver(), "voice_recognition_service");
                  if (flattened != null) {
                     speechService = ComponentName.unflattenFromString(flattened);
                  }

                  if (speechService != null && !Equality.areEqual(speechService.getPackageName(), activity.getPackageName())) {
                     activity.getSharedPreferences("companion_assistant", Context.MODE_PRIVATE).edit().putString("speech_service", speechService.flattenToString()).apply();
                  }

                  // Try each settings screen in turn until one can be opened.
                  boolean opened = true;
                  // Tries the voice input settings first and then default-app settings, stopping
                  // at the first that starts. opened ends false only if both throw
                  // ActivityNotFoundException.
                  Iterator iterator = ListFactory.asList(new String[]{"android.settings.VOICE_INPUT_SETTINGS", "android.settings.MANAGE_DEFAULT_APPS_SETTINGS"}).iterator();
                  while (true) {
                     if (!iterator.hasNext()) {
                        opened = false;
                        break;
                     }

                     String action = (String) iterator.next();
                     try {
                        activity.startActivity(new Intent(action));
                     } catch (ActivityNotFoundException e) {
                        continue;
                     }
                     break;
                  }

                  result.success(opened);
                  return;
               }
               case -129963578:
                  if (!method.equals("initializePairingScanner")) {
                     break;
                  }

                  try {
                     Context applicationContext = activity.getApplicationContext();
                     applicationContext.getClass();
                     // Initialization is guarded under the shared state's lock. Once initialized,
                     // the call just replies success. If an attempt set initializing but never
                     // reached initialized, every later call throws, which is reported as
                     // scanner_initialization_failed.
                     MlKitInitState settings = Defaults3.instance;
                     synchronized (settings) {
                        if (!settings.initialized) {
                           if (settings.initializing) {
                              throw new IllegalStateException("ML Kit initialization unavailable");
                           }

                           settings.initializing = true;
                           MlKit.initialize(applicationContext.getApplicationContext());
                           settings.initialized = true;
                        }
                     }

                     result.success(null);
                     return;
                  } catch (Exception e) {
                     result.error("scanner_initialization_failed", "The barcode scanner could not be initialized", null);
                     return;
                  }
               case 268327548:
                  if (!method.equals("bringToFront")) {
                     break;
                  }

                  // The existing MainActivity is reused rather than stacked.
                  activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                  result.success(null);
                  return;
               case 405531458: {
                  if (!method.equals("openCompanionPermissions")) {
                     break;
                  }

                  // Opens this app's own details page in system settings.
                  Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                  activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                  result.success(null);
                  return;
               }
               case 691198730: {
                  if (!method.equals("getTimeZoneId")) {
                     break;
                  }

                  // Replies with the JVM default time zone ID.
                  String zoneId = TimeZone.getDefault().getID();
                  result.success(zoneId);
                  return;
               }
               case 1212631313: {
                  if (!method.equals("setFrameActive")) {
                     break;
                  }

                  Boolean active = (Boolean) call.argument("active");
                  // A missing active argument keeps the previous isDisplayResumed value, but the
                  // display mode is reapplied either way.
                  activity.isDisplayResumed = active != null ? active.booleanValue() : activity.isDisplayResumed;
                  activity.applyDisplayMode();
                  result.success(null);
                  return;
               }
               case 1557793507: {
                  if (!method.equals("remoteDeviceHint")) {
                     break;
                  }

                  String hint = RemotePcBridge.INSTANCE.pairingHint();
                  result.success(hint);
                  return;
               }
               case 1588926845: {
                  if (!method.equals("addRemoteDevice")) {
                     break;
                  }

                  // A missing code is sent as an empty string. Adding runs on a new thread, and
                  // that task sends the reply.
                  String codeValue = (String) call.argument("code");
                  String code = codeValue == null ? "" : codeValue;
                  DispatchRunnable4 task = new DispatchRunnable4(code, activity, result, 21);
                  new Thread(task).start();
                  return;
               }
               case 1608903783:
                  if (!method.equals("rescanRemoteDevices")) {
                     break;
                  }

                  // Starts a rescan and replies at once, without waiting for its results.
                  RemotePcBridge.INSTANCE.rescan();
                  result.success(null);
                  return;
               default:
                  break;
            }

            result.notImplemented();
            return;
         }
      }
   }

   @Override
   public void onResult(Object it) {
      int mode = this.mode;
      boolean handled = false;
      Object delegate = this.delegate;
      switch (mode) {
         case 1: {
            kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) delegate;
            // In mode 1, a list with more than one element is treated as an error reply, read as
            // code, message and details at indices 0 to 2. A shorter list means success with Unit.
            // A non-list reply, including null, is reported as a channel-error failure.
            if (it instanceof List) {
               List list = (List) it;
               if (list.size() > 1) {
                  Object codeValue = list.get(0);
                  codeValue.getClass();
                  String code = (String) codeValue;
                  Object messageValue = list.get(1);
                  messageValue.getClass();
                  String message = (String) messageValue;
                  String details = (String) list.get(2);
                  InstanceFailure error = new InstanceFailure(code, message, details);
                  callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
               } else {
                  callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
               }
            } else {
               InstanceFailure error = new InstanceFailure("channel-error",
                     "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
                     "");
               callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
            }
            return;
         }
         default: {
            // The delegate is another adapter whose own delegate is the KeyResponseHandler.
            // handled stays false when the reply is null or its handled field cannot be read as a
            // boolean.
            DispatchAdapter inner = (DispatchAdapter) delegate;
            if (it != null) {
               try {
                  handled = ((JSONObject) it).getBoolean("handled");
               } catch (JSONException e) {
                  Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
               }
            }

            ((KeyResponseHandler) inner.delegate).respond(handled);
            return;
         }
      }
   }
}
