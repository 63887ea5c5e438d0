/*
 * Bundles one of several deferred jobs into a Runnable that can be posted to a handler, with kind
 * choosing the job run() performs and five untyped slots carrying its arguments. Constructors fill
 * the slots in different orders, and each case casts the slots back by the layout its constructor
 * used, so one slot holds different types for different kinds. Some jobs chain: the
 * frame-extraction job posts a kind 4 runner to the plugin's handler to deliver its bytes, and the
 * bundle-verification job posts its result to the runtime's main handler. Other kinds forward
 * events to Flutter method channels or pigeon callbacks, or settle pending results.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.cloudwebrtc.webrtc.MethodCallHandlerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Result;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import org.webrtc.VideoTrack;

public final class TaskRunner2 implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * Argument slots; their types and meaning depend on kind and on which constructor filled them.
     */
    public final Object first, second, third, fourth, fifth;

    /**
     * Kind 3 layout: plugin and file path in first and second, result callback in third, timeout
     * task in fourth and the delivered flag in fifth.
     */
    public TaskRunner2(VideoPlayerPlugin videoPlayerPlugin, String str, TimeoutTask timeoutTask, BooleanHolder booleanHolder, ResultCallback5 pendingResult) {
        this.kind = 3;
        this.first = videoPlayerPlugin;
        this.second = str;
        this.fourth = timeoutTask;
        this.fifth = booleanHolder;
        this.third = pendingResult;
    }

    /**
     * Kind 2 layout: plugin, event type, text, then the start and end values, in slot order.
     */
    public TaskRunner2(CompanionVoicePlugin companionVoicePlugin, String str, String str2, Integer num, Integer num2) {
        this.kind = 2;
        this.first = companionVoicePlugin;
        this.second = str;
        this.third = str2;
        this.fourth = num;
        this.fifth = num2;
    }

    /**
     * Caller-chosen kind; obj goes to first, obj2 to fourth and the three strings to second, third
     * and fifth, the shape read by kinds 5 and 8.
     */
    public TaskRunner2(Object obj, Object obj2, String str, String str2, String str3, int i) {
        this.kind = i;
        this.first = obj;
        this.fourth = obj2;
        this.second = str;
        this.third = str2;
        this.fifth = str3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj;
        int i = this.kind;
        // Default error code; case 6 replaces it with "too-large" only for that exact exception
        // message.
        Object json = "failed";
        switch (i) {
            case 0:
                // Identity check: the job acts only if the pending map still holds this very entry
                // for the key, so a replaced or removed entry makes it a no-op.
                if (NotificationHelper.pendingByKey.get((ObjectPair) this.first) == ((NotificationEntry) this.fourth)) {
                    ((NotificationHelper) this.fifth).handleAction((String) this.second, (String) this.third, "failed");
                    return;
                }
                return;
            case 1:
                // getAndSet(null) takes the handle atomically, so at most one runner can cancel
                // it. Cancelling also requires the bridge to still be active for this run and the
                // handle id to equal the requested id.
                RunHandle runHandle = (RunHandle) ((AtomicReference) this.first).getAndSet(null);
                CompanionPhoneBridge companionPhoneBridge = (CompanionPhoneBridge) this.fourth;
                CompanionRunState phoneRun = (CompanionRunState) this.fifth;
                String str = (String) this.second;
                ResultCallback5 pendingResult = (ResultCallback5) this.third;
                if (runHandle != null && companionPhoneBridge.isActive(phoneRun) && Objects2.equal(runHandle.id, str)) {
                    try {
                        // Exceptions from cancel are swallowed so the result below is still
                        // reported.
                        runHandle.cancel.invoke();
                    } catch (Exception unused) {
                    }
                }
                // The callback is completed only when enabledCheck returns true; otherwise this
                // job never answers it.
                if ((Boolean) companionPhoneBridge.enabledCheck.invoke()) {
                    pendingResult.success(str);
                    return;
                }
                return;
            case 2:
                CompanionVoicePlugin companionVoicePlugin = (CompanionVoicePlugin) this.first;
                String str2 = (String) this.second;
                String str3 = (String) this.third;
                Integer num = (Integer) this.fourth;
                Integer num2 = (Integer) this.fifth;
                MethodChannel methodChannel = companionVoicePlugin.channel;
                // A missing channel is reported through throwUninitialized naming "methods", and
                // no event is sent.
                if (methodChannel == null) {
                    Objects2.throwUninitialized("methods");
                    throw null;
                }
                // Sends a single "event" call whose map carries the type, the text and the start
                // and end values from this runner.
                methodChannel.invokeMethod("event",
                        MapUtils.fromPairs(new ObjectPair("type", str2), new ObjectPair("", str3), new ObjectPair("start", num),
                                new ObjectPair("end", num2)));
                return;
            case 3:
                // Extracts a downscaled JPEG frame from the video file; null when none can be produced.
                VideoPlayerPlugin videoPlayerPlugin = (VideoPlayerPlugin) this.first;
                String str4 = (String) this.second;
                TimeoutTask timeoutTask = (TimeoutTask) this.fourth;
                BooleanHolder booleanHolder = (BooleanHolder) this.fifth;
                ResultCallback5 pendingResult2 = (ResultCallback5) this.third;
                Object result;
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    byte[] byteArray = null;
                    try {
                        // A null path throws here and is caught by the outer handler, giving null
                        // bytes.
                        FileInputStream fileInputStream = new FileInputStream(Objects.requireNonNull(str4));
                        try {
                            mediaMetadataRetriever.setDataSource(fileInputStream.getFD());
                            Unit unit = Unit.INSTANCE;
                        } catch (Throwable th4) {
                            // closeFinally closes the stream while keeping th4 as the primary
                            // error, which is then rethrown.
                            CloseableKt.closeFinally(fileInputStream, th4);
                            throw th4;
                        }
                        fileInputStream.close();
                        // Key 18 is the video width and key 19 the video height; missing or
                        // non-numeric values become 0, which skips frame extraction and leaves the
                        // bytes null.
                        String widthText = mediaMetadataRetriever.extractMetadata(18);
                        Integer parsedWidth;
                        int intOrZero;
                        if (widthText != null && (parsedWidth = StringsKt.toIntOrNull(widthText, 10)) != null) {
                            intOrZero = parsedWidth;
                        } else {
                            intOrZero = 0;
                        }
                        String heightText = mediaMetadataRetriever.extractMetadata(19);
                        Integer parsedHeight;
                        int intOrZero2;
                        if (heightText != null && (parsedHeight = StringsKt.toIntOrNull(heightText, 10)) != null) {
                            intOrZero2 = parsedHeight;
                        } else {
                            intOrZero2 = 0;
                        }
                        int sdkInt = Build.VERSION.SDK_INT;
                        // On API 27 and newer any size is tried; older releases only try frames up
                        // to 4,000,000 pixels, multiplied as long to avoid int overflow. Example:
                        // 1920x1080 is 2,073,600 and passes, while 3840x2160 is 8,294,400 and
                        // yields null bytes.
                        if (intOrZero > 0 && intOrZero2 > 0
                                && (sdkInt >= Build.VERSION_CODES.O_MR1 || (long) intOrZero * intOrZero2 <= 4000000L)) {
                            ObjectPair fit = SizeUtils.scaleToFit(intOrZero, intOrZero2);
                            int intValue = ((Integer) fit.first).intValue();
                            int intValue2 = ((Integer) fit.second).intValue();
                            // Newer releases request the frame at the fitted size; older ones take
                            // the sync frame closest to time 0 at full size, which the scaling
                            // below shrinks.
                            Bitmap retrieveFrame = sdkInt >= Build.VERSION_CODES.O_MR1 ? WindowHelper.retrieveFrame(mediaMetadataRetriever, intValue, intValue2) : mediaMetadataRetriever.getFrameAtTime(0L, 2);
                            if (retrieveFrame != null) {
                                try {
                                    // Fits again from the frame's actual size, since either
                                    // retrieval path may return other dimensions; a frame already
                                    // at the fitted size is reused without copying.
                                    ObjectPair fit2 = SizeUtils.scaleToFit(retrieveFrame.getWidth(), retrieveFrame.getHeight());
                                    int intValue3 = ((Integer) fit2.first).intValue();
                                    int intValue4 = ((Integer) fit2.second).intValue();
                                    Bitmap createScaledBitmap;
                                    if (intValue3 == retrieveFrame.getWidth() && intValue4 == retrieveFrame.getHeight()) {
                                        createScaledBitmap = retrieveFrame;
                                    } else {
                                        createScaledBitmap = Bitmap.createScaledBitmap(retrieveFrame, intValue3, intValue4, true);
                                        createScaledBitmap.getClass();
                                    }
                                    try {
                                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                        try {
                                            // Encodes as JPEG at quality 80 into memory.
                                            createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                                            byteArray = byteArrayOutputStream.toByteArray();
                                        } catch (Throwable th) {
                                            CloseableKt.closeFinally(byteArrayOutputStream, th);
                                            throw th;
                                        }
                                        byteArrayOutputStream.close();
                                    } finally {
                                        // Recycles the scaled copy only when it is a separate
                                        // bitmap; the original is recycled in the outer finally,
                                        // so no bitmap is freed twice.
                                        if (createScaledBitmap != retrieveFrame) {
                                            createScaledBitmap.recycle();
                                        }
                                    }
                                } finally {
                                    retrieveFrame.recycle();
                                }
                            }
                        }
                    } finally {
                        try {
                            // Release failures are wrapped and discarded, so they never replace
                            // the extracted bytes with an error.
                            mediaMetadataRetriever.release();
                            Result.constructor_impl(Unit.INSTANCE);
                        } catch (Throwable th3) {
                            Result.constructor_impl(new Result.Failure(th3));
                        }
                    }
                    result = Result.constructor_impl(byteArray);
                } catch (Throwable th6) {
                    // Any throwable from the steps above becomes a failure, which the next line
                    // turns into null bytes.
                    result = HashUtils.wrapFailure(th6);
                }
                byte[] bArr = (byte[]) (Result.isFailure_impl(result) ? null : result);
                // Clears the in-progress flag before delivery so another poster request can begin.
                videoPlayerPlugin.posterInProgress.set(false);
                // Built with the six-argument Object constructor: plugin to first, timeout task to
                // fourth, flag to fifth, callback to second and bytes to third, matching what case
                // 4 reads.
                videoPlayerPlugin.handler.post(new TaskRunner2(videoPlayerPlugin, timeoutTask, booleanHolder, pendingResult2, bArr, 4));
                return;
            case 4:
                VideoPlayerPlugin videoPlayerPlugin2 = (VideoPlayerPlugin) this.first;
                TimeoutTask timeoutTask2 = (TimeoutTask) this.fourth;
                BooleanHolder booleanHolder2 = (BooleanHolder) this.fifth;
                ResultCallback5 pendingResult3 = (ResultCallback5) this.second;
                byte[] bArr2 = (byte[]) this.third;
                // Cancels the pending timeout so it does not fire after the bytes are delivered.
                videoPlayerPlugin2.handler.removeCallbacks(timeoutTask2);
                // The shared flag lets the callback be answered at most once; once it is true,
                // later checks skip the reply.
                if (!booleanHolder2.value) {
                    booleanHolder2.value = true;
                    // If the plugin is detached, the flag is still set but no reply is sent.
                    if (videoPlayerPlugin2.attachedToEngine) {
                        pendingResult3.success(bArr2);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                MethodCallHandlerImpl.a((MethodCallHandlerImpl) this.first, (VideoTrack) this.fourth, (String) this.second, (String) this.third, (String) this.fifth);
                return;
            case 6:
                FilePickerPlugin filePickerPlugin = (FilePickerPlugin) this.first;
                PickSession session = (PickSession) this.fourth;
                ResultCallback5 callback = (ResultCallback5) this.fifth;
                Holder exceptionHolder = (Holder) this.second;
                Holder resultHolder = (Holder) this.third;
                // Clears the reading flag first, on every outcome.
                filePickerPlugin.reading = false;
                // The session must still be the plugin's pending one and still active; otherwise
                // the caller gets "cancelled" whatever the read produced.
                if (filePickerPlugin.pendingSession != session || !session.active) {
                    callback.error("cancelled", "file selection expired", null);
                } else if (exceptionHolder.value != null) {
                    filePickerPlugin.cancelActiveSession();
                    if (Objects2.equal(((Exception) exceptionHolder.value).getMessage(), "too-large")) {
                        json = "too-large";
                    }
                    callback.error((String) json, "cannot read selected file", null);
                } else {
                    callback.success(resultHolder.value);
                }
                return;
            case 7:
                DshRuntime dshRuntime = (DshRuntime) this.first;
                EngineLease actionLogger = (EngineLease) this.fourth;
                String phoneTaskId = (String) this.second;
                Map<String, ?> requestMap = (Map) this.fifth;
                Function1 screenshotCallback = (Function1) this.third;
                // A lease that is no longer current gives UNAVAILABLE without touching the file
                // system.
                if (!dshRuntime.isLeaseCurrent(actionLogger)) {
                    obj = new VerificationResult(FailureReason.UNAVAILABLE);
                } else {
                    RegexPattern phoneTaskIdRegex = SkillBundleVerifier.PHONE_TASK_ID_PATTERN;
                    File logDir = (File) actionLogger.rootfsDir;
                    requestMap.getClass();
                    logDir.getClass();
                    // The id must match the pattern before it is ever used as a path component; a
                    // mismatch gives NAME.
                    if (!SkillBundleVerifier.PHONE_TASK_ID_PATTERN.matches(phoneTaskId)) {
                        obj = new VerificationResult(FailureReason.NAME);
                    } else {
                        try {
                            // Canonicalizing both the root and the resolved path resolves
                            // symlinks, so a resolved path that lands outside the root fails with
                            // PATH.
                            Path realSkillsRoot = logDir.getCanonicalFile().toPath();
                            Path resolvedRoot = realSkillsRoot.resolve("");
                            Path realSkillsParent = resolvedRoot.toFile().getCanonicalFile().toPath();
                            if (!realSkillsParent.startsWith(realSkillsRoot)) {
                                obj = new VerificationResult(FailureReason.PATH);
                            } else if (!Files.isDirectory(resolvedRoot, LinkOption.NOFOLLOW_LINKS)) {
                                obj = new VerificationResult(FailureReason.PATH);
                            } else {
                                Path normalizedSkillsPath = realSkillsParent.resolve("skills");
                                Path normalizedSkillDirPath = normalizedSkillsPath.resolve(phoneTaskId);
                                // Both skills and skills/<id> must be real directories under the
                                // canonical root.
                                if (!Files.isDirectory(normalizedSkillsPath, LinkOption.NOFOLLOW_LINKS) || !Files.isDirectory(normalizedSkillDirPath, LinkOption.NOFOLLOW_LINKS)) {
                                    obj = new VerificationResult(FailureReason.PATH);
                                } else {
                                    Path file = normalizedSkillDirPath.resolve("SKILL.md");
                                    file.getClass();
                                    // Each file is read with its own byte limit: 32768 for
                                    // SKILL.md, 4096 for revision.json and 16384 for route.json.
                                    // verifyBundle takes route before revision, so route.json is
                                    // read last, inline in the call.
                                    byte[] skillMd = SkillBundleVerifier.readFileBounded(file, 32768);
                                    Path file2 = normalizedSkillDirPath.resolve("revision.json");
                                    file2.getClass();
                                    byte[] revisionJson = SkillBundleVerifier.readFileBounded(file2, 4096);
                                    Path file3 = normalizedSkillDirPath.resolve("route.json");
                                    file3.getClass();
                                    obj = SkillBundleVerifier.verifyBundle(phoneTaskId, skillMd, SkillBundleVerifier.readFileBounded(file3, 16384), revisionJson, requestMap);
                                }
                            }
                        } catch (BundleException e) {
                            // A BundleException keeps its own reason, while I/O and security
                            // errors map to IO.
                            obj = new VerificationResult(e.reason);
                        } catch (IOException | SecurityException unused2) {
                            obj = new VerificationResult(FailureReason.IO);
                        }
                    }
                }
                // Every branch above sets obj, so the verification result, failed or not, is
                // posted to the main handler together with the callback, runtime and lease.
                dshRuntime.mainHandler.post(new CallbackTask3(screenshotCallback, dshRuntime, actionLogger, obj, 16));
                return;
            case 8:
                WebViewClientWrapper webViewClientHost = (WebViewClientWrapper) this.first;
                WebView webView = (WebView) this.fourth;
                String str5 = (String) this.second;
                String str6 = (String) this.third;
                String str7 = (String) this.fifth;
                FlutterApiHolder pigeonWrapper = webViewClientHost.api;
                ReplyHandler failures = new ReplyHandler(4);
                // These getClass calls act as null checks and throw before anything is sent; str6
                // is not checked and may pass through as null.
                pigeonWrapper.getClass();
                webView.getClass();
                str5.getClass();
                str7.getClass();
                ApiRegistrar actionPolicy = pigeonWrapper.host;
                // The call is sent only for a wrapper still registered in the instance manager;
                // otherwise a missing-instance failure is built and nothing is sent.
                if (((NativeInstanceRegistry) actionPolicy.instanceManager).containsInstance(webViewClientHost)) {
                    BinaryMessenger messenger = (BinaryMessenger) actionPolicy.messenger;
                    MessageCodec codec = actionPolicy.codec();
                    // Arguments go in the order wrapper, view, then the three strings as stored in
                    // second, third and fifth.
                    new Dispatcher(2, messenger, codec, null, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest").sendMessage(ListFactory.create(webViewClientHost, webView, str5, str6, str7), new ReplyAdapter(1, failures));
                    return;
                }
                Failures.createFailure(new InstanceFailure("missing-instance-error", "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.", ""));
                int status = WebViewClientWrapper.marker;
                return;
            default:
                // Every kind not matched above is the HTTP authentication callback, handled like
                // kind 8 but also carrying the auth handler and null-checking all four arguments.
                WebViewClientWrapper webViewClientHost2 = (WebViewClientWrapper) this.first;
                WebView webView2 = (WebView) this.fourth;
                HttpAuthHandler httpAuthHandler = (HttpAuthHandler) this.fifth;
                String str8 = (String) this.second;
                String str9 = (String) this.third;
                FlutterApiHolder pigeonWrapper2 = webViewClientHost2.api;
                ReplyHandler failures2 = new ReplyHandler(4);
                pigeonWrapper2.getClass();
                webView2.getClass();
                httpAuthHandler.getClass();
                str8.getClass();
                str9.getClass();
                ApiRegistrar actionPolicy2 = pigeonWrapper2.host;
                // Same registration check as kind 8: an unregistered wrapper gets only a built
                // failure and no message.
                if (((NativeInstanceRegistry) actionPolicy2.instanceManager).containsInstance(webViewClientHost2)) {
                    BinaryMessenger messenger2 = (BinaryMessenger) actionPolicy2.messenger;
                    MessageCodec codec2 = actionPolicy2.codec();
                    new Dispatcher(2, messenger2, codec2, null, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest").sendMessage(ListFactory.create(webViewClientHost2, webView2, httpAuthHandler, str8, str9), new ReplyAdapter(8, failures2));
                    return;
                }
                Failures.createFailure(new InstanceFailure("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.", ""));
                int status2 = WebViewClientWrapper.marker;
                return;
        }
    }

    /**
     * Kind 7 layout: runtime in first, lease in fourth, task id in second, request map in fifth
     * and the result callback in third.
     */
    public TaskRunner2(DshRuntime runtime, EngineLease actionLogger, String phoneTaskId, Map requestMap, Function1 screenshotCallback) {
        this.kind = 7;
        this.first = runtime;
        this.fourth = actionLogger;
        this.second = phoneTaskId;
        this.fifth = requestMap;
        this.third = screenshotCallback;
    }

    /**
     * Caller-chosen kind; obj goes to first, obj2 to fourth, obj3 to fifth, obj4 to second and
     * obj5 to third, the layout the kind 4 runner from case 3 is built with.
     */
    public TaskRunner2(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.kind = i;
        this.first = obj;
        this.fourth = obj2;
        this.fifth = obj3;
        this.second = obj4;
        this.third = obj5;
    }
}
