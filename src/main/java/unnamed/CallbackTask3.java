/*
 * Runs one of many unrelated small jobs, chosen by kind in run(), with up to four inputs held in
 * untyped fields. The jobs include forwarding results and errors to method-channel callbacks and
 * relaying camera capture callbacks. Others run embedding-model commands, tear down overlay and
 * audio state, pin a picture shortcut, write an APK into a package installer session, and forward
 * WebView client events over pigeon channels. Each case casts the four fields back to the types it
 * expects, so callers must store the right objects in the right slots for the kind they pick.
 * Several cases do their work and then post a follow-up task to a Handler, so the result is
 * delivered in a separate step.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.AudioTrack;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;

import io.github.taldafen.dsh_app.shortcuts.EntryActivity;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateInstallerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Result;
import kotlin.Unit;

public final class CallbackTask3 implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * The four inputs, whose types and meaning depend only on kind. They are final, so a task's
     * inputs are fixed once it is built.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Builds a kind 13 trace query task. traceId goes into second and call into third, and case 13
     * reads them back in that layout.
     */
    public CallbackTask3(SkillQueryHandler queryHandler, MethodCall call, String traceId, ResultCallback5 result) {
        kind = 13;
        first = queryHandler;
        third = call;
        second = traceId;
        fourth = result;
    }

    /**
     * Kind 15 builds a skill store from the runtime's resolved rootfs and the app's phone-skills
     * directory, wired with two TextSanitizer callbacks (clean and redactLegacy). It then
     * completes the future with whatever block returns for that store. The runtime check comes
     * first, so a stopped runtime or a superseded lease fails the future before any files are
     * touched. Any exception, including that one, completes the future exceptionally instead of
     * escaping run().
     */
    private final void a() {
        DshRuntime runtime = (DshRuntime) this.first;
        EngineLease lease = (EngineLease) this.second;
        CompletableFuture result = (CompletableFuture) this.third;
        Function1 block = (Function1) this.fourth;
        try {
            // A null lease skips the currency check, so in that case only stopRequested can reject
            // the call.
            if (runtime.stopRequested || lease != null && !runtime.isLeaseCurrent(lease)) {
                throw new ResultException("unavailable", "Runtime retired.");
            }
            result.complete(block.invoke(new SkillStore2(RuntimeFiles.resolveRoot(runtime.runtimeInstall().rootfsDir), new File(runtime.context.getFilesDir(), "phone-skills"), new ActionDispatcher(1, TextSanitizer.INSTANCE, TextSanitizer.class, "clean", "clean(Lio/github/exampledev/dsh_app/phone/skills/PhoneSkillDocument;)Lio/github/exampledev/dsh_app/phone/skills/PhoneSkillDocument;", 0, 26), new ActionDispatcher(1, TextSanitizer.INSTANCE, TextSanitizer.class, "redactLegacy", "redactLegacy(Ljava/lang/String;)Ljava/lang/String;", 0, 27))));
        } catch (Exception failure) {
            result.completeExceptionally(failure);
        }
    }

    /**
     * Kind 19 installs the APK through a PackageInstaller session. It creates a session sized to
     * the file, streams the file in, registers a receiver for a per-session action, and commits
     * with a broadcast aimed at that action. Every failure reaches onFinished as a status/message
     * map. On success nothing is reported here, and the outcome is left to the registered
     * receiver, which holds onFinished and the confirm predicate.
     */
    private final void b() {
        SelfUpdatePlugin plugin = (SelfUpdatePlugin) this.first;
        File apk = (File) this.second;
        BooleanHolder actionStarted = (BooleanHolder) this.third;
        ResultCallback5 result = (ResultCallback5) this.fourth;
        AppSupportHelper technicalInstaller = plugin.installer;
        // The plugin's installer must be set before this task runs, or the task fails here.
        if (technicalInstaller == null) {
            Checks.throwUninitialized("installer");
            throw null;
        }
        // plugin.showConfirm becomes an Intent predicate for the receiver. The DispatchLambda2
        // built from actionStarted and result is the single completion callback, used both for the
        // early failures below and by the receiver.
        InterceptPredicate interceptPredicate = new InterceptPredicate(1, plugin, SelfUpdatePlugin.class, "showConfirm", "showConfirm(Landroid/content/Intent;)Z", 0, 1);
        DispatchLambda2 onFinished = new DispatchLambda2(plugin, actionStarted, result, 21);
        PackageInstaller packageInstaller = technicalInstaller.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
        Context context = technicalInstaller.context;
        sessionParams.setAppPackageName(context.getPackageName());
        sessionParams.setSize(apk.length());
        sessionParams.setInstallReason(4);
        int sessionId;
        // If creation fails, no session exists yet, so this path reports and returns without the
        // abandon step at the end.
        try {
            sessionId = packageInstaller.createSession(sessionParams);
        } catch (Exception error) {
            Object status = FilePickerUtils.classifyErrorCode(error);
            String message = error.getMessage();
            onFinished.invoke(MapUtils.toMap(new ObjectPair("status", status), new ObjectPair("message", message)));
            return;
        }
        // Set only when opening, writing or committing fails; the success path returns before it
        // is read.
        Exception failure;
        try {
            PackageInstaller.Session session = packageInstaller.openSession(sessionId);
            try {
                FileInputStream input = new FileInputStream(apk);
                try {
                    // The whole file is written as one entry named base.apk, from offset 0 with
                    // the file's exact length.
                    OutputStream output = session.openWrite("base.apk", 0L, apk.length());
                    try {
                        // Copies with a 65536-byte buffer. fsync then pushes the written bytes
                        // into the session before the stream is closed.
                        StreamUtils.copy(input, output, 65536);
                        session.fsync(output);
                    } catch (Throwable copyFailure) {
                        // Closes the stream while keeping the copy failure as the primary error,
                        // then rethrows so the outer handlers run and the session is abandoned.
                        Closeables.closeResource(output, copyFailure);
                        throw copyFailure;
                    }
                    output.close();
                } catch (Throwable writeFailure) {
                    Closeables.closeResource(input, writeFailure);
                    throw writeFailure;
                }
                input.close();
                // The action embeds the session id: for session 42 it becomes
                // "<package>.UPDATE_INSTALL_STATUS.42". A receiver therefore only matches the
                // broadcast for its own session.
                String action = context.getPackageName() + ".UPDATE_INSTALL_STATUS." + sessionId;
                PackageInstallReceiver receiver = new PackageInstallReceiver(technicalInstaller, interceptPredicate, onFinished, sessionId);
                IntentFilter filter = new IntentFilter(action);
                int sdk = Build.VERSION.SDK_INT;
                // From Android 13 a receiver registered at runtime must declare whether it is
                // exported. Not exported means only this app can deliver the action to it.
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, filter);
                }
                // The installer adds status extras to the broadcast, so from Android 12 the
                // PendingIntent must be explicitly mutable. The request code is the session id,
                // and UPDATE_CURRENT replaces the extras of an earlier intent with that same code.
                int flags = (sdk >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT;
                try {
                    session.commit(PendingIntent.getBroadcast(context, sessionId, new Intent(action).setPackage(context.getPackageName()), flags).getIntentSender());
                } catch (Throwable commitFailure) {
                    // A failed commit means the broadcast will not come, so the receiver is
                    // unregistered before the failure propagates.
                    context.unregisterReceiver(receiver);
                    throw commitFailure;
                }
            } catch (Throwable sessionFailure) {
                Closeables.closeResource(session, sessionFailure);
                throw sessionFailure;
            }
            // Success only closes the local session handle; the commit stays in progress and its
            // result arrives through the receiver.
            session.close();
            return;
        } catch (Exception error) {
            failure = error;
        }
        // After a failed open, write or commit, the session is abandoned. Any failure while
        // abandoning is wrapped and discarded, so the original error is the one reported.
        try {
            packageInstaller.abandonSession(sessionId);
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable abandonFailure) {
            Failures.createFailure(abandonFailure);
        }
        // For example, an IOException during the write is classified into a status, and its
        // message goes to onFinished as {status, message}.
        Object status = FilePickerUtils.classifyErrorCode(failure);
        String message = failure.getMessage();
        onFinished.invoke(MapUtils.toMap(new ObjectPair("status", status), new ObjectPair("message", message)));
    }

    /**
     * Kind 20 sends one PCM audio chunk to the event sink, but only if entry is still the active
     * dictation stream and listening reports true. The map carries the bytes, rate 16000, the
     * entry key as source and its timestampMs as pcmSession.
     */
    private final void c() {
        TimedEntry entry = (TimedEntry) this.first;
        ValueProvider listening = (ValueProvider) this.second;
        VoiceRecognitionPlugin plugin = (VoiceRecognitionPlugin) this.third;
        byte[] bytes = (byte[]) this.fourth;
        // This is a reference comparison. Once a different TimedEntry becomes the active stream,
        // chunks posted for the old one are dropped, as they are when listening is false.
        if (DictationState.activeStream == entry && (Boolean) listening.getValue()) {
            EventSinkFactory eventSink = plugin.eventSink;
            // When no sink is attached, the chunk is dropped without error.
            if (eventSink != null) {
                Object rate = 16000;
                Object source = entry.key;
                Object pcmSession = entry.timestampMs;
                eventSink.success(MapUtils.toMap(new ObjectPair("type", "pcm"), new ObjectPair("bytes", bytes), new ObjectPair("rate", rate), new ObjectPair("source", source), new ObjectPair("pcmSession", pcmSession)));
            }
        }
    }

    /**
     * Kind 21 forwards onFormResubmission over its pigeon channel, sending client, view,
     * dontResend and resend in that order. If the client is not in the instance manager, a
     * missing-instance failure is built and discarded, and nothing is sent.
     */
    private final void d() {
        WebViewClientWrapper client = (WebViewClientWrapper) this.first;
        WebView webView = (WebView) this.second;
        Message dontResend = (Message) this.third;
        Message resend = (Message) this.fourth;
        FlutterApiHolder flutterApiHolder = client.api;
        ReplyHandler replyHandler = new ReplyHandler(4);
        ApiRegistrar registrar = flutterApiHolder.host;
        if (!((NativeInstanceRegistry) registrar.instanceManager).containsInstance(client)) {
            Failures.createFailure(new InstanceFailure("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", ""));
            int ignored = WebViewClientWrapper.marker;
            return;
        }
        BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
        MessageCodec codecHelper = registrar.codec();
        // The list order must match the channel's parameter order. The ReplyHandler, wrapped in a
        // ReplyAdapter, receives the channel's reply.
        new Dispatcher(2, messenger, codecHelper, null, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission").sendMessage(ListFactory.of(client, webView, dontResend, resend), new ReplyAdapter(9, replyHandler));
    }

    /**
     * Kind 22 uses the same pattern as d() for onReceivedSslError, passing the SslErrorHandler and
     * the SslError after the client and view.
     */
    private final void e() {
        WebViewClientWrapper client = (WebViewClientWrapper) this.first;
        WebView webView = (WebView) this.second;
        SslErrorHandler sslErrorHandlerArg = (SslErrorHandler) this.third;
        SslError sslErrorArg = (SslError) this.fourth;
        FlutterApiHolder flutterApiHolder = client.api;
        ReplyHandler replyHandler = new ReplyHandler(4);
        ApiRegistrar registrar = flutterApiHolder.host;
        if (!((NativeInstanceRegistry) registrar.instanceManager).containsInstance(client)) {
            Failures.createFailure(new InstanceFailure("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", ""));
            int ignored = WebViewClientWrapper.marker;
            return;
        }
        BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
        MessageCodec codecHelper = registrar.codec();
        new Dispatcher(2, messenger, codecHelper, null, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError").sendMessage(ListFactory.of(client, webView, sslErrorHandlerArg, sslErrorArg), new ReplyAdapter(10, replyHandler));
    }

    /**
     * Kind 23 uses the same pattern as d() for onReceivedRequestError, passing the
     * WebResourceRequest and WebResourceError.
     */
    private final void f() {
        WebViewClientWrapper client = (WebViewClientWrapper) this.first;
        WebView webView = (WebView) this.second;
        WebResourceRequest requestArg = (WebResourceRequest) this.third;
        WebResourceError errorArg = (WebResourceError) this.fourth;
        FlutterApiHolder flutterApiHolder = client.api;
        ReplyHandler replyHandler = new ReplyHandler(4);
        ApiRegistrar registrar = flutterApiHolder.host;
        if (!((NativeInstanceRegistry) registrar.instanceManager).containsInstance(client)) {
            Failures.createFailure(new InstanceFailure("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", ""));
            int ignored = WebViewClientWrapper.marker;
            return;
        }
        BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
        MessageCodec codecHelper = registrar.codec();
        new Dispatcher(2, messenger, codecHelper, null, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError").sendMessage(ListFactory.of(client, webView, requestArg, errorArg), new ReplyAdapter(6, replyHandler));
    }

    /**
     * Reads kind once and runs exactly one case, each of which returns. Any kind not listed
     * (anything outside 0 to 23) takes the default branch.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            // Kinds 0 and 1 pass all four fields unchanged to static helpers on AnyThreadResult
            // and AnyThreadSink.
            case 0:
                AnyThreadResult.a((AnyThreadResult) this.first, (String) this.second, (String) this.third, this.fourth);
                return;
            case 1:
                AnyThreadSink.b((AnyThreadSink) this.first, (String) this.second, (String) this.third, this.fourth);
                return;
            // Kinds 2 and 3 relay a completed or failed capture to the wrapped callback, on
            // whichever thread runs this task.
            case 2: {
                CameraCaptureSession session = (CameraCaptureSession) this.second;
                CaptureRequest request = (CaptureRequest) this.third;
                TotalCaptureResult captureResult = (TotalCaptureResult) this.fourth;
                ((CaptureCallbackWrapper) this.first).callback.onCaptureCompleted(session, request, captureResult);
                return;
            }
            case 3: {
                CameraCaptureSession session2 = (CameraCaptureSession) this.second;
                CaptureRequest request2 = (CaptureRequest) this.third;
                CaptureFailure failure2 = (CaptureFailure) this.fourth;
                ((CaptureCallbackWrapper) this.first).callback.onCaptureFailed(session2, request2, failure2);
                return;
            }
            // Kind 4 runs one embedding command against the slot and posts exactly one follow-up
            // to plugin.handler. Kind 5 carries the reply, which is null for unload, unknown
            // methods, or a load that found no complete model. Kind 6 carries a corrupt-asset
            // error. EmbeddingFailureTask variant 0 handles a LinkageError and variant 1 any other
            // Exception.
            case 4: {
                MethodCall call = (MethodCall) this.first;
                ModelSlot slot = (ModelSlot) this.second;
                EmbeddingPlugin plugin = (EmbeddingPlugin) this.third;
                Handler handler = plugin.handler;
                ResultCallback5 result = (ResultCallback5) this.fourth;
                // A fixed dimension count, reported alongside every model key.
                Integer dimensions = 512;
                Object reply = null;
                try {
                    // AssetCorruptException can reach this block without being declared
                    if (false) {
                        throw (AssetCorruptException) null;
                    }
                    switch (call.method) {
                        // Only the slot's own staging directory, "<slot dir>.download", may be
                        // validated. Both paths are canonicalized, so with slot dir /m/model an
                        // argument of /m/model/../model.download still matches /m/model.download.
                        case "validate": {
                            String directory = (String) call.argument("directory");
                            if (directory == null) {
                                throw new IllegalStateException("Missing staging directory");
                            }
                            File staging = new File(((File) slot.directory).getPath() + ".download");
                            if (!Checks.areEqual(new File(directory).getCanonicalFile(), staging.getCanonicalFile())) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // Opening the model is the check itself. The model is closed right
                            // after its key is read, on the failure path as well as the success
                            // path.
                            LocalEmbeddingModel model = new LocalEmbeddingModel(staging);
                            Map map;
                            try {
                                map = MapUtils.toMap(new ObjectPair("modelKey", model.modelKey), new ObjectPair("dimensions", dimensions));
                            } catch (Throwable failure) {
                                AutoCloseables.closeFinally(model, failure);
                                throw failure;
                            }
                            AutoCloseables.closeFinally(model, null);
                            reply = map;
                            break;
                        }
                        case "directory":
                            reply = ((File) slot.directory).getAbsolutePath();
                            break;
                        // The slot is cleared before the model is closed, so a later load sees
                        // null and opens a fresh model. Unloading an empty slot does nothing and
                        // replies null.
                        case "unload": {
                            LocalEmbeddingModel model = (LocalEmbeddingModel) slot.model;
                            slot.model = null;
                            if (model != null) {
                                model.close();
                            }
                            break;
                        }
                        // If the live directory is missing but "<dir>.previous" exists, it is
                        // renamed back into place first, and a failed rename aborts the load. A
                        // model is only created when the slot is empty and ModelFiles reports the
                        // directory complete.
                        case "load": {
                            File directory = (File) slot.directory;
                            File previous = new File(directory.getPath() + ".previous");
                            if (!directory.exists() && previous.isDirectory() && !previous.renameTo(directory)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            if (slot.model == null) {
                                List assetNames = LocalEmbeddingModel.assetNames;
                                if (ModelFiles.isComplete(directory)) {
                                    slot.model = new LocalEmbeddingModel(directory);
                                }
                            }
                            LocalEmbeddingModel model = (LocalEmbeddingModel) slot.model;
                            if (model != null) {
                                reply = MapUtils.toMap(new ObjectPair("modelKey", model.modelKey), new ObjectPair("dimensions", dimensions));
                            }
                            break;
                        }
                        // Requires a loaded model whose key equals the caller's modelKey, so a
                        // request made against a model since replaced is refused. A batch must
                        // hold 1 to 4 texts; an empty list or 5 texts fail.
                        case "embed": {
                            LocalEmbeddingModel model = (LocalEmbeddingModel) slot.model;
                            if (model == null) {
                                throw new IllegalStateException("Local model has not been loaded");
                            }
                            if (!Checks.areEqual(call.argument("modelKey"), model.modelKey)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            List texts = (List) call.argument("texts");
                            if (texts == null) {
                                throw new IllegalStateException("Missing text batch");
                            }
                            if (texts.isEmpty() || texts.size() > 4) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // query is true only for Boolean.TRUE; a missing or other value embeds
                            // with query false.
                            boolean query = Checks.areEqual(call.argument("query"), Boolean.TRUE);
                            ArrayList embeddings = new ArrayList<>(SizeHints.sizeOf(texts));
                            for (Object text : texts) {
                                embeddings.add(model.embed((String) text, query));
                            }
                            reply = embeddings;
                            break;
                        }
                        default:
                            break;
                    }
                    // The reply is a map, a path string, a list of embeddings or null.
                    handler.post(new CallbackTask3(plugin, slot, result, (Serializable) reply, 5));
                } catch (AssetCorruptException corrupt) {
                    handler.post(new CallbackTask3(plugin, slot, result, corrupt, 6));
                } catch (LinkageError linkFailure) {
                    handler.post(new EmbeddingFailureTask(plugin, slot, result, 0));
                } catch (Exception failure) {
                    handler.post(new EmbeddingFailureTask(plugin, slot, result, 1));
                }
                return;
            }
            // Kind 5 delivers the reply only if the slot is still the plugin's active slot. A
            // reply for a replaced slot is dropped, and its result is not answered here.
            case 5: {
                EmbeddingPlugin plugin = (EmbeddingPlugin) this.first;
                ModelSlot slot = (ModelSlot) this.second;
                ResultCallback5 result = (ResultCallback5) this.third;
                Object reply = this.fourth;
                if (plugin.activeSlot == slot) {
                    result.success(reply);
                }
                return;
            }
            // Kind 6 reports a corrupt asset as embedding_asset_corrupt, with the asset named in
            // details, again only for the still-active slot.
            case 6: {
                EmbeddingPlugin plugin = (EmbeddingPlugin) this.first;
                ModelSlot slot = (ModelSlot) this.second;
                ResultCallback5 result = (ResultCallback5) this.third;
                AssetCorruptException corrupt = (AssetCorruptException) this.fourth;
                if (plugin.activeSlot == slot) {
                    Map details = Collections.singletonMap("asset", corrupt.asset);
                    result.error("embedding_asset_corrupt", "A local model asset could not be verified", details);
                }
                return;
            }
            // Kind 7 counts down a shared counter. Only the task that brings it to zero applies
            // the snapshot and fires the optional hook; with count 3, the third task to run does
            // so.
            case 7: {
                RefCounter counter = (RefCounter) this.first;
                OverlaySession overlay = (OverlaySession) this.second;
                OverlaySnapshot snapshot = (OverlaySnapshot) this.third;
                CompletionHook hook = (CompletionHook) this.fourth;
                if (--counter.count == 0) {
                    overlay.applySnapshot(snapshot.value);
                    if (hook != null) {
                        hook.complete();
                    }
                }
                return;
            }
            // Kind 8 finishes an overlay action. Recording and playback are stopped and reset only
            // if the overlay still holds the same pending confirm and channels captured when this
            // task was made, so anything started since is left alone. Then it clears busy,
            // refreshes, and, if a view exists, expands it and schedules OverlayTask variant 1
            // after 4000 ms.
            case 8: {
                OverlaySession overlay = (OverlaySession) this.first;
                PendingConfirm pending = (PendingConfirm) this.second;
                ControlChannel recording = (ControlChannel) this.third;
                ControlChannel playback = (ControlChannel) this.fourth;
                if (overlay.pendingConfirm == pending && pending != null) {
                    overlay.pendingConfirm = null;
                    overlay.resetRecording();
                }
                // Recording is stopped only when no confirmation remains pending, which includes
                // one just cleared above. When both channels are null, the reset still runs.
                if (overlay.pendingConfirm == null && overlay.recordingChannel == recording) {
                    if (recording != null) {
                        recording.send(RecordingCommand.STOP);
                    }
                    overlay.resetRecording();
                }
                if (overlay.playbackChannel == playback) {
                    if (playback != null) {
                        playback.send(PlaybackCommand.STOP);
                    }
                    overlay.resetPlayback();
                }
                overlay.busy = false;
                overlay.refreshState();
                overlay.updateViews();
                if (overlay.overlayView != null) {
                    overlay.setExpanded(true);
                    overlay.setInteractive(true);
                    overlay.handler.postDelayed(new OverlayTask(overlay, 1), 4000L);
                }
                return;
            }
            // Kind 9 flushes and releases the track. The finally block runs even if release
            // throws: it notifies the listener on its handler only while that handler's looper
            // thread is alive, and it drops one reference to the shared executor.
            case 9: {
                AudioTrack track = (AudioTrack) this.first;
                PlaybackListener listener = (PlaybackListener) this.second;
                Handler handler = (Handler) this.third;
                PlaybackEvent event = (PlaybackEvent) this.fourth;
                try {
                    track.flush();
                    track.release();
                } finally {
                    if (listener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new ListenerDispatch(listener, event, 29));
                    }
                    // The lock guards refCount and sharedExecutor together. The release that
                    // brings the count to zero shuts the executor down and sets the field to null.
                    synchronized (SharedPlayer.lock) {
                        if (--SharedPlayer.refCount == 0) {
                            SharedPlayer.sharedExecutor.shutdown();
                            SharedPlayer.sharedExecutor = null;
                        }
                    }
                }
                return;
            }
            // Kinds 10 and 11 forward an error code, message and details to the dispatcher's
            // result.
            case 10:
                ((ResultDispatcher) this.first).result.error((String) this.second, (String) this.third, this.fourth);
                return;
            case 11:
                ((ResultDispatcher) this.first).result.error((String) this.second, (String) this.third, this.fourth);
                return;
            // Kind 12 runs the picker task on the current thread and stores either its value or
            // its Exception in separate holders. It then posts TaskRunner2 to the plugin handler
            // to report whichever was set.
            case 12: {
                Function0 task = (Function0) this.first;
                FilePickerPlugin plugin = (FilePickerPlugin) this.second;
                PickSession session = (PickSession) this.third;
                ResultCallback5 callback = (ResultCallback5) this.fourth;
                Holder valueHolder = new Holder();
                Holder errorHolder = new Holder();
                try {
                    valueHolder.value = task.invoke();
                } catch (Exception error) {
                    errorHolder.value = error;
                }
                plugin.handler.post(new TaskRunner2(plugin, session, callback, errorHolder, valueHolder, 6));
                return;
            }
            // Kind 13 answers a trace query. readSelfCheck reads a self-check by traceId, which
            // must not be null. list returns every trace reduced to the allowed keys. Any other
            // method returns the first trace whose trace_id equals traceId, or null if none match.
            // Success or failure is wrapped in a Result and posted to the main handler.
            case 13: {
                SkillQueryHandler queryHandler = (SkillQueryHandler) this.first;
                String method = ((MethodCall) this.third).method;
                String traceId = (String) this.second;
                ResultCallback5 result = (ResultCallback5) this.fourth;
                Object value = null;
                Object outcome;
                try {
                    if (method.equals("readSelfCheck")) {
                        ActionDispatcher reader = queryHandler.selfCheckReader;
                        if (traceId == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        value = reader.invoke(traceId);
                    } else {
                        Iterable traces = (List) queryHandler.traceLoader.invoke();
                        if (!method.equals("list")) {
                            for (Object trace : traces) {
                                if (Checks.areEqual(((Map) trace).get("trace_id"), traceId)) {
                                    value = trace;
                                    break;
                                }
                            }
                        } else {
                            // Each trace is copied into a fresh LinkedHashMap holding only allowed
                            // keys, in the trace's own order. With allowed keys {trace_id,
                            // status}, a trace {trace_id, raw, status} becomes {trace_id, status}.
                            ArrayList list = new ArrayList<>(SizeHints.sizeOf(traces));
                            value = list;
                            for (Map trace : (Iterable<Map>) traces) {
                                LinkedHashMap filtered = new LinkedHashMap<>();
                                for (Map.Entry entry : (Set<Map.Entry>) trace.entrySet()) {
                                    if (SkillQueryHandler.allowedKeys.contains((String) entry.getKey())) {
                                        filtered.put(entry.getKey(), entry.getValue());
                                    }
                                }
                                list.add(filtered);
                            }
                        }
                    }
                    outcome = Result.constructor_impl(value);
                } catch (Throwable failure) {
                    // Any Throwable, including the null-traceId error, becomes a failure Result
                    // instead of escaping this thread.
                    outcome = Failures.toFailure(failure);
                }
                queryHandler.mainHandler.post(new PostTask(queryHandler, outcome, result, 8));
                return;
            }
            // Kind 14 asks the launcher to pin a shortcut with the given label and PNG icon, then
            // posts the reply to the plugin handler. supported is false when there is no
            // ShortcutManager or pinning is unsupported. requested is false if the bytes do not
            // decode or any step throws; otherwise it is what requestPinShortcut returned.
            case 14: {
                PictureShortcutPlugin plugin = (PictureShortcutPlugin) this.first;
                String label = (String) this.second;
                byte[] pngBytes = (byte[]) this.third;
                ResultCallback5 result = (ResultCallback5) this.fourth;
                Context context = plugin.context;
                // context is checked each time it is read, and an uninitialized context fails the
                // task at that point.
                if (context == null) {
                    Checks.throwUninitialized("context");
                    throw null;
                }
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                Map reply;
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length);
                        if (bitmap == null) {
                            reply = MapUtils.toMap(new ObjectPair("supported", Boolean.TRUE), new ObjectPair("requested", Boolean.FALSE));
                        } else {
                            Context builderContext = plugin.context;
                            if (builderContext == null) {
                                Checks.throwUninitialized("context");
                                throw null;
                            }
                            // The millisecond timestamp makes each id distinct
                            // ("picture:<millis>"), so every request builds a new shortcut instead
                            // of reusing an id.
                            String shortcutId = "picture:" + System.currentTimeMillis();
                            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(builderContext, shortcutId).setShortLabel(label).setLongLabel(label).setIcon(Icon.createWithAdaptiveBitmap(bitmap));
                            int entryMarker = EntryActivity.DEFAULT_FLAG;
                            Context intentContext = plugin.context;
                            if (intentContext == null) {
                                Checks.throwUninitialized("context");
                                throw null;
                            }
                            ShortcutInfo info = builder.setIntent(ShortcutIntents.entryIntent(intentContext)).build();
                            Context broadcastContext = plugin.context;
                            if (broadcastContext == null) {
                                Checks.throwUninitialized("context");
                                throw null;
                            }
                            Intent intent = new Intent("io.github.taldafen.dsh_app.action.PICTURE_SHORTCUT_PINNED");
                            Context packageContext = plugin.context;
                            if (packageContext == null) {
                                Checks.throwUninitialized("context");
                                throw null;
                            }
                            // An immutable broadcast, limited to this package, for the pinned
                            // action. With a fixed request code and UPDATE_CURRENT, repeated
                            // requests share one PendingIntent.
                            PendingIntent broadcast = PendingIntent.getBroadcast(broadcastContext, 20553, intent.setPackage(packageContext.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            Boolean requested = shortcutManager.requestPinShortcut(info, broadcast.getIntentSender());
                            reply = MapUtils.toMap(new ObjectPair("supported", Boolean.TRUE), new ObjectPair("requested", requested));
                        }
                    } catch (Exception exc2) {
                        reply = MapUtils.toMap(new ObjectPair("supported", Boolean.TRUE), new ObjectPair("requested", Boolean.FALSE));
                    }
                } else {
                    reply = MapUtils.toMap(new ObjectPair("supported", Boolean.FALSE), new ObjectPair("requested", Boolean.FALSE));
                }
                plugin.handler.post(new ResultRunnable(result, reply, 4));
                return;
            }
            case 15:
                a();
                return;
            // Kind 16 passes the verification result to onError, but replaces it with an
            // UNAVAILABLE result when the lease is no longer current.
            case 16: {
                Function1 onError = (Function1) this.first;
                DshRuntime runtime = (DshRuntime) this.second;
                EngineLease lease = (EngineLease) this.third;
                VerificationResult error = (VerificationResult) this.fourth;
                if (!runtime.isLeaseCurrent(lease)) {
                    error = new VerificationResult(FailureReason.UNAVAILABLE);
                }
                onError.invoke(error);
                return;
            }
            // Kind 17 completes the future with block's answer for whether the lease is still
            // current; any Exception completes it exceptionally.
            case 17: {
                CompletableFuture result = (CompletableFuture) this.first;
                Function1 block = (Function1) this.second;
                DshRuntime runtime = (DshRuntime) this.third;
                EngineLease lease = (EngineLease) this.fourth;
                try {
                    result.complete(block.invoke(runtime.isLeaseCurrent(lease)));
                } catch (Exception failure) {
                    result.completeExceptionally(failure);
                }
                return;
            }
            // Kind 18 hands both flags, the service and the file descriptor to the service's
            // static install routine.
            case 18:
                SelfUpdateInstallerService.installFromDescriptor((AtomicBoolean) this.first, (SelfUpdateInstallerService) this.second, (AtomicBoolean) this.third, (ParcelFileDescriptor) this.fourth);
                return;
            case 19:
                b();
                return;
            case 20:
                c();
                return;
            case 21:
                d();
                return;
            case 22:
                e();
                return;
            case 23:
                f();
                return;
            // Forwards onReceivedHttpError the same way as d(), but takes its reply through a
            // ReplyForwarder. If the client is unregistered, the failure is built and discarded.
            default: {
                WebViewClientWrapper client = (WebViewClientWrapper) this.first;
                WebView webView = (WebView) this.second;
                WebResourceRequest requestArg = (WebResourceRequest) this.third;
                WebResourceResponse responseArg = (WebResourceResponse) this.fourth;
                FlutterApiHolder flutterApiHolder = client.api;
                ReplyHandler replyHandler = new ReplyHandler(4);
                ApiRegistrar registrar = flutterApiHolder.host;
                if (!((NativeInstanceRegistry) registrar.instanceManager).containsInstance(client)) {
                    Failures.createFailure(new InstanceFailure("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", ""));
                    int ignored = WebViewClientWrapper.marker;
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
                    MessageCodec codecHelper = registrar.codec();
                    new Dispatcher(2, messenger, codecHelper, null, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError").sendMessage(ListFactory.of(client, webView, requestArg, responseArg), new ReplyForwarder(29, replyHandler));
                }
                return;
            }
        }
    }

    /**
     * General constructor. The inputs fill first to fourth in order, and kind comes last in the
     * argument list.
     */
    public CallbackTask3(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
