package unnamed;

import android.util.Pair;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONException;
import org.json.JSONObject;

public class TaggedHandler
    implements AsyncFunction, Provider, FutureCallback, Failable,
    SettableSource, Cancelable, StreamHandler, MethodCallHandler {

    public final int type;
    public Object target; // Generic object field, usage depends on type

    public TaggedHandler(int i) {
        this.type = i;
        switch (i) {
            case 5:
                LockHolder defaultQuirk = QuirkRegistry.get();
                target = (SmallDisplaySizeQuirk) QuirkRegistry.get().get(SmallDisplaySizeQuirk.class);
                break;
            case 8:
                target = new WindowCache(new EventAccessor(28), new EventAccessor(29));
                break;
            case 14:
                target = new AtomicReference<>(null);
                break;
            case 28:
                target = new StateWrapper();
                new HashMap<Object, Object>();
                break;
            default:
                target = new AtomicStateRef(StateConstants.UNINITIALIZED);
                break;
        }
    }

    public static UseCaseMissing resolveUseCases(FeatureItem candidate, List useCases) {
        boolean hasImageCapture = false;
        boolean hasVideoCapture = false;
        boolean hasVideo = false;
        boolean hasVideoUseCase = false;

        // Check for any image capture
        if (useCases == null || !useCases.isEmpty()) {
            for (UseCase uc : (List<UseCase>) useCases) {
                 if (uc instanceof ImageCaptureUseCase) {
                     hasImageCapture = true;
                     break;
                 }
            }
        }

        // Check for video capture
        if (useCases == null || !useCases.isEmpty()) {
            for (UseCase uc : (List<UseCase>) useCases) {
                 if (uc instanceof VideoCaptureUseCase || VideoUseCaseCheck.isVideoUseCase(uc)) {
                     hasVideoCapture = true;
                     break;
                 }
            }
        }

        // Check for video or image analysis
        if (useCases == null || !useCases.isEmpty()) {
             for (UseCase uc : (List<UseCase>) useCases) {
                 if (uc instanceof VideoCaptureUseCase || uc instanceof ImageAnalysisUseCase || VideoUseCaseCheck.isVideoUseCase(uc)) {
                     hasVideo = true;
                     break;
                 }
            }
        }

        // Check for any video use case
        if (useCases == null || !useCases.isEmpty()) {
             for (UseCase uc : (List<UseCase>) useCases) {
                 if (VideoUseCaseCheck.isVideoUseCase(uc)) {
                     hasVideoUseCase = true;
                     break;
                 }
             }
        }

        FeatureKind kind = candidate.getKind();
        String errorMessage = null;

        // A result is returned only when the use cases a feature needs are absent
        switch (kind) {
            case IMAGE_FORMAT:
                errorMessage = UseCaseType.IMAGE_CAPTURE.toString();
                if (hasImageCapture) {
                    return null;
                }
                return new UseCaseMissing(errorMessage, candidate);
            case DYNAMIC_RANGE:
                errorMessage = UseCaseType.PREVIEW +
                               "" + UseCaseType.VIDEO_CAPTURE;
                if (hasVideoCapture) {
                    return null;
                }
                return new UseCaseMissing(errorMessage, candidate);
            case FPS_RANGE:
                errorMessage = UseCaseType.PREVIEW +
                               "" + UseCaseType.VIDEO_CAPTURE +
                               "" + UseCaseType.IMAGE_ANALYSIS;
                if (hasVideo) {
                    return null;
                }
                return new UseCaseMissing(errorMessage, candidate);
            case VIDEO_STABILIZATION:
                VideoStabilizationFeature vsFeature = (VideoStabilizationFeature) candidate;
                switch (vsFeature.mode) {
                    case PREVIEW:
                        errorMessage = UseCaseType.PREVIEW +
                                     "" + UseCaseType.VIDEO_CAPTURE +
                                     "" + UseCaseType.IMAGE_ANALYSIS;
                        if (hasVideo) {
                            return null;
                        }
                        return new UseCaseMissing(errorMessage, candidate);
                    case ON:
                        errorMessage = UseCaseType.VIDEO_CAPTURE.toString();
                        if (hasVideoUseCase) {
                            return null;
                        }
                        return new UseCaseMissing(errorMessage, candidate);
                    default:
                        return null;
                }
            case RECORDING_QUALITY:
                errorMessage = UseCaseType.VIDEO_CAPTURE.toString();
                if (hasVideoUseCase) {
                    return null;
                }
                return new UseCaseMissing(errorMessage, candidate);
            default:
                Assertions.unreachable();
                return null;
        }
    }

    public static boolean isDtmfChar(int charCode) {
        return (charCode >= 48 && charCode <= 57) || charCode == 35 || charCode == 42;
    }

    public static void setDelegate(TaggedHandler settableChain, Provider future) {
        if ((Provider) settableChain.target != null) {
            throw new IllegalStateException();
        } else {
            settableChain.target = future;
            return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (type) {
            case 11:
                Void voi = (Void) result;
                Pair pair = (Pair) target;
                TransportClient client = (TransportClient) pair.second;
                Failable failable = (Failable) pair.first;
                Charset charset = TransportClient.CHARSET;
                client.complete(failable, true);
                return;
            case 18:
                TransformInput settable = (TransformInput) target;
                try {
                    settable.set(result);
                } catch (Throwable thr) {
                    settable.setException(thr);
                }
                return;
            case 21:
                Void voi2 = (Void) result;
                return;
            case 22:
                Void voi3 = (Void) result;
                return;
            default:
                Void voi4 = (Void) result;
                return;
        }
    }

    @Override
    public EncodedResult apply(Object input) {
        return ImmediateFutures.immediate(((Transform) target).applyTo(input));
    }

    public Bitmap decodeImage(ByteBuffer buffer, ImageOptions options) {
        ImageDecoder.Source source = ImageDecoder.createSource(buffer);
        HeaderListener listener = new HeaderListener(this);

        try {
            return ImageDecoder.decodeBitmap(source, listener);
        } catch (IOException e) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e);
            return null;
        }
    }

    public FeatureState getState() {
        return (FeatureState) ((AtomicStateRef) target).read();
    }

    public FeatureResolution resolveFeatures(
        FeatureRequest request,
        ArrayList contextList,
        int index,
        List resultFeatures
    ) {
        boolean isResolved = index >= contextList.size();
        if (!isResolved) {
            int nextIndex = index + 1;
            // Try with the feature at this index first, then without it
            Object element = contextList.get(index);
            List newList = CollectionUtils.prepend(element, resultFeatures);
            FeatureResolution recursiveResult = resolveFeatures(request, contextList, nextIndex, newList);
            
            if (recursiveResult instanceof ResolvedFeatures) {
                return recursiveResult;
            }
            return resolveFeatures(request, contextList, nextIndex, resultFeatures);
        }

        LinkedHashSet intersectResult = FeatureSets.intersect((Set) request.features, resultFeatures);
        Logs.log("DefaultFeatureGroupResolver",
            "getFeatureListResolvedByPriority: features = " + intersectResult +
            ", useCases = " + (List) request.useCases);

        ArrayList kindList = new ArrayList<>(CollectionUtils2.capacityFor(intersectResult));
        for (Object candidate : intersectResult) {
            kindList.add(((FeatureItem) candidate).getKind());
        }

        // Only one feature of each kind is allowed
        Iterator kindIterator = CollectionUtils.sorted(CollectionUtils.copyOf(kindList)).iterator();
        while (kindIterator.hasNext()) {
            FeatureKind kind = (FeatureKind) kindIterator.next();
            ArrayList matchingCandidates = new ArrayList<>();
            for (Object candidate : intersectResult) {
                FeatureItem fc = (FeatureItem) candidate;
                if (fc.getKind() == kind) {
                    matchingCandidates.add(candidate);
                }
            }
            if (matchingCandidates.size() > 1) {
                return UnsupportedResult.INSTANCE;
            }
        }

        Camera camera = (Camera) target;
        TaggedHolder factory = new TaggedHolder(3, intersectResult);
        Iterator candidateIterator = intersectResult.iterator();
        while (candidateIterator.hasNext()) {
            FeatureItem candidate = (FeatureItem) candidateIterator.next();
            if (!candidate.check(camera, request)) {
                Logs.log("CameraInfoInternal", candidate + " is not supported.");
                return UnsupportedResult.INSTANCE;
            }
        }

        try {
            FeatureChecks.checkFeatures(camera, request, factory);
        } catch (IllegalArgumentException | UnsupportedFeatureException e) {
            if (Logs.isLoggable(3, "CameraInfoInternal")) {
                Log.d("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
            }
            return UnsupportedResult.INSTANCE;
        }
        return new ResolvedFeatures(new TaggedHolder(3, intersectResult));
    }

    @Override
    public void onFailure(Throwable throwable) throws Exception {
        int typeVal = this.type;
        switch (typeVal) {
            case 18:
                ((TransformInput) target).setException(throwable);
                return;
            case 21:
                ((ProxyCloser) target).close();
                return;
            case 22:
                ((StreamCloser) target).close();
                return;
            default: {
                CameraController cameraController = (CameraController) target;
                TaskRunnable3 taskRunnable = new TaskRunnable3(3, cameraController);
                if (MainThread.isMainThread()) {
                    taskRunnable.run();
                } else {
                    CountDownLatch latch = new CountDownLatch(1);
                    String msg = "Unable to post to main thread";
                    boolean posted = new Handler(Looper.getMainLooper()).post(
                        new ResultPost(taskRunnable, latch, 15)
                    );
                    ArgumentChecks.checkArgument(msg, posted);
                    try {
                        if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                            throw new IllegalStateException("Timeout to wait main thread execution");
                        }
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }

                CameraXCore cameraX = (CameraXCore) cameraController.cameraX;
                EncodedResult shutdownFuture;
                if (cameraX != null) {
                    cameraX.getClass();
                    ShutdownRegistry registry = cameraX.registry;
                    registry.getClass();

                    CollectionUtils.removeWhereIndexed(registry.entries, new ListPredicate(6, cameraController));

                    CameraXCore cameraXRef = (CameraXCore) cameraController.cameraX;
                    cameraXRef.getClass();

                    Object lock;
                    lock = cameraXRef.lock;
                    synchronized (lock) {
                        cameraXRef.handler.removeCallbacksAndMessages("retry_token");
                        int stateOrdinal = cameraXRef.state.ordinal();
                        if (stateOrdinal != 0) {
                            if (stateOrdinal != 1) {
                                if (stateOrdinal == 2 || stateOrdinal == 3) {
                                    cameraXRef.state = CameraXState.SHUTDOWN;
                                    CameraXCore.release(cameraXRef.callbackRef);
                                    cameraXRef.shutdownResult = FutureFactory.create(new ShutdownTask(3, cameraXRef));
                                }
                                shutdownFuture = cameraXRef.shutdownResult;
                            } else {
                                throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                            }
                        } else {
                            cameraXRef.state = CameraXState.SHUTDOWN;
                            shutdownFuture = Futures.VOID;
                        }
                    }
                } else {
                    shutdownFuture = Futures.VOID;
                }

                shutdownFuture.getClass();
                synchronized (cameraController.lock) {
                    cameraController.pending = null;
                    cameraController.shutdownFuture = shutdownFuture;
                    ((HashMap<?, ?>) cameraController.callbacks).clear();
                    ((HashSet<?>) cameraController.sessions).clear();
                    Unit unit = Unit.INSTANCE;
                }

                cameraController.notifyListeners(null, null);
                return;
            }
        }
    }

    @Override
    public Object get() {
        Provider provider = (Provider) target;
        if (provider == null) {
            throw new IllegalStateException();
        }
        return provider.get();
    }

    @Override
    public Object attachSettable(TransformInput settable) {
        switch (type) {
            case 16:
                ChainedFuture chainedFuture = (ChainedFuture) target;
                boolean pendingExists = chainedFuture.pending != null;
                ArgumentChecks.checkArgument("The result can only set once!", !pendingExists);
                chainedFuture.pending = settable;
                return "FutureChain[" + chainedFuture + "]";
            default:
                ListFuture listFuture = (ListFuture) target;
                boolean resultExists = listFuture.result != null;
                ArgumentChecks.checkArgument("The result can only set once!", !resultExists);
                listFuture.result = settable;
                return "ListFuture[" + this + "]";
        }
    }

    @Override
    public void fail(Exception exception) {
        Pair pair = (Pair) target;
        ((Failable) pair.first).fail(exception);
    }

    @Override
    public Object collectFlow(FlowSource flowSource, Continuation continuation) {
        kotlinx.coroutines.flow.Flow safeFlow = (kotlinx.coroutines.flow.Flow) target;
        Object result = safeFlow.collect(new FlowAdapter(flowSource, 0), continuation);
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public void removeListener(ListenerToken listenerToken) {
        boolean removed = listenerToken.removed;
        if (!removed) {
            ListenerRegistry registry = (ListenerRegistry) target;
            synchronized ((ArrayList) registry.listeners) {
                ((ArrayList) registry.listeners).remove(listenerToken);
            }
            return;
        }
    }

    public String resolveText(AccessibilityNodeInfo windowInfo) {
        WindowCache windowCache = (WindowCache) target;
        int windowId = windowInfo.getWindowId();
        windowCache.getClass();

        synchronized (windowCache.outerLock) {
            ArrayList records;
            synchronized (windowCache.innerLock) {
                AbstractList entriesList = windowCache.entries;
                records = new ArrayList<>();
                for (Object entry : entriesList) {
                    WindowRecord record = (WindowRecord) entry;
                    Object id = windowCache.windowIdFn.invoke(record.window);
                    int idInt = ((Number) id).intValue();
                    if (idInt == windowId) {
                        records.add(entry);
                    }
                }

                if (!records.isEmpty()) {
                    CollectionUtils.removeWhereIndexed(windowCache.entries, new WindowRemover(windowCache, windowId));
                }
            }

            for (Object item : records) {
                WindowRecord windowRecord = (WindowRecord) item;
                Object textObj = windowCache.textFn.invoke(windowRecord.window);
                if (textObj == null) continue;
                
                synchronized (windowCache.innerLock) {
                    long timestamp = windowRecord.timestamp;
                    Long lastTimes = (Long) windowCache.lastTimes.get(windowId);
                    long lastTime = lastTimes != null ? lastTimes.longValue() : 0L;
                    
                    if (timestamp > lastTime) {
                        windowCache.windowTexts.put(textObj, new TextRecord(windowId, windowRecord.text));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }

            synchronized (windowCache.innerLock) {
                Object result = windowCache.windowTexts.get(windowInfo);
                if (result != null) {
                    String text = ((TextRecord) result).text;
                    return text; 
                }
                return null;
            }
        }
    }

    @Override
    public void onCancel(Object o) {
        EventStream eventStream = (EventStream) target;
        eventStream.subscription = null;
    }

    @Override
    public void onListen(Object o, EventSinkFactory eventSink) {
        EventStream eventStream = (EventStream) target;
        eventStream.subscription = eventSink;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, ResultCallback5 methodResult) {
        LocalizationState sessionStore = (LocalizationState) target;
        if (((LocaleResolver) sessionStore.resolver) == null) {
            return;
        }
        String method = methodCall.method;
        if (!method.equals("Localization.getStringResource")) {
            methodResult.notImplemented();
            return;
        }
        JSONObject json = (JSONObject) methodCall.arguments;
        String key = null;
        String locale = null;
        try {
            key = json.getString("key");
            if (json.has("locale")) {
                locale = json.getString("locale");
            }
            String resolvedString = ((LocaleResolver) sessionStore.resolver).resolve(key, locale);
            methodResult.success(resolvedString);
        } catch (JSONException e) {
            String message = e.getMessage();
            methodResult.error("error", message, null);
        }
    }

    public void updateState(FeatureState replacement) {
        replacement.getClass();
        AtomicStateRef ref = (AtomicStateRef) target;

        while (true) {
            Object current = (FeatureState) ref.read();
            Object valueToSet;

            if (current instanceof Initial || Objects2.equal(current, StateConstants.UNINITIALIZED)) {
                valueToSet = replacement;
            } else if (current instanceof Versioned) {
                Versioned versioned = (Versioned) current;
                int newVersion = replacement.version;
                int currentVersion = versioned.version;
                if (newVersion > currentVersion) {
                    valueToSet = replacement;
                } else {
                    valueToSet = current;
                }
            } else if (current instanceof Stale) {
                valueToSet = current;
            } else if (current instanceof Corrupt) {
                ErrorLogger.error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542");
                return;
            } else {
                Assertions.unreachable();
                return;
            }

            if (current == null) {
                current = TaggedString.NONE;
            }
            if (valueToSet == null) {
                valueToSet = TaggedString.NONE;
            }

            if (ref.compareAndSet(current, valueToSet)) {
                return;
            }
        }
    }

    // Secondary constructors

    public TaggedHandler(int i, boolean z) {
        this.type = i;
    }

    public TaggedHandler(int i, Object targetVal) {
        this.type = i;
        this.target = targetVal;
    }

    public TaggedHandler(BinaryMessenger stateSource) {
        this.type = 25;
        KeyboardMethodHandler session = new KeyboardMethodHandler(this);
        MethodChannel logger = new MethodChannel(stateSource, "flutter/keyboard", StandardMethodCodec.INSTANCE);
        logger.setMethodCallHandler(session);
    }

    public TaggedHandler(kotlin.jvm.functions.Function2 options) {
        this.type = 7;
        this.target = kotlinx.coroutines.flow.FlowKt.flow(options);
    }
}
