/*
 * Holds two untyped slots, first and second, whose types are fixed by the constructor or kind that
 * built the instance; each method casts them to the types it needs, so a method only works on an
 * instance built for it. Covers camera zoom limits and zoom requests, camera opening and
 * capture-session callback fan-out, codec and renderer creation, a binary message channel with its
 * reply wrapper, an event sink, a cached map, lazy extractor loading, glyph checks, font result
 * delivery, an expiring pending entry and a per-service cooldown. Methods never check the slot
 * types, so a wrong pairing shows up as a ClassCastException.
 */
package unnamed;

import kotlinx.coroutines.flow.StateFlowKt;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Trace;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.util.Range;
import android.view.KeyEvent;
import android.view.Surface;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlinx.coroutines.Deferred;

public final class CameraCaptureHelper implements ZoomProvider, MapProvider, StreamHandler, BasicMessageChannel.Reply, BinaryMessenger.BinaryMessageHandler, CaptureProvider, ScopeKey, FutureCallback {

    /**
     * Built in the static block with ObjectPair(0, 0) in first and ObjectPair(1, 1) in second.
     */
    public static final CameraCaptureHelper IDENTITY;

    /**
     * Its type depends on the constructor used, e.g. a ReentrantLock for kind 11 or the given
     * Context for kind 23.
     */
    public Object first;

    /**
     * Stays null for constructors that only set first, such as the default kind of the int
     * constructor.
     */
    public Object second;

    /** MainActivity's surface controller: the last state seen, cleared on resume and configuration change. */
    public Object lastState;

    static {
        Float one = 1.0F;
        Float zero = 0.0F;
        ObjectPair start = new ObjectPair(zero, zero);
        ObjectPair end = new ObjectPair(one, one);
        IDENTITY = new CameraCaptureHelper(start, end);
    }

    /**
     * Kind 11 pairs a lock with an insertion-ordered map; 15 a WrappedCaptureSession with a
     * MutableStateFlow of EmptyValue; 16 a FlowStateHolder with its own flow plus a nested kind-15
     * helper in second; 29 a 512-byte initial buffer in first with a DataOutputStream over it in
     * second, so bytes written through second can be read from first; any other kind puts
     * EntryMap(1) in first and leaves second null.
     */
    public CameraCaptureHelper(int kind) {
        EmptyValue empty = EmptyValue.INSTANCE;
        switch (kind) {
            case 11:
                this.first = new ReentrantLock();
                this.second = new LinkedHashMap<>();
                return;
            case 15:
                this.first = new WrappedCaptureSession();
                this.second = StateFlowKt.MutableStateFlow(empty);
                return;
            case 16: {
                FlowStateHolder state = new FlowStateHolder();
                state.value = StateFlowKt.MutableStateFlow(empty);
                this.first = state;
                this.second = new CameraCaptureHelper(15);
                return;
            }
            case 29: {
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                this.first = stream;
                this.second = new DataOutputStream(stream);
                return;
            }
            default:
                this.first = new EntryMap(1);
                return;
        }
    }

    // Removes a whole span at the cursor when no modifier key is held.
    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent event, boolean forwardDelete) {
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Only a collapsed cursor qualifies; a range selection or a missing selection (-1)
            // falls through to false so normal deletion runs.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                EmojiSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Backspace removes a span ending at the cursor, forward delete a span
                        // starting at it, and either key removes a span the cursor sits strictly
                        // inside; e.g. span 3..5 with the cursor at 5 is deleted by backspace
                        // only.
                        if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                            editable.delete(spanStart, spanEnd);
                            // Stops at the first matching span, so at most one span is removed per
                            // key event.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onFailure(Throwable e) {
        // First holds a ProcessorOutputConfig here; a cancellation for target type 2, the one the
        // message names VideoCapture, is only a debug line, while any other cause or target is
        // logged as a warning with the exception.
        int target = ((ProcessorOutputConfig) this.first).targetType;
        if (target == 2 && e instanceof CancellationException) {
            DebugLog.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
            return;
        }
        DebugLog.warn("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + Labels.of(target), e);
    }

    @Override
    public void onSuccess(Object obj) {
        OutputTarget closeables2 = (OutputTarget) obj;
        DualFrameProcessor dispatcher2 = (DualFrameProcessor) ((Extractor2) this.second).dispatcher;
        // When the dispatcher reached through second is already closed, the received target is
        // closed at once instead of being handed on.
        if (dispatcher2.closed.get()) {
            closeables2.close();
        } else {
            TaskRunnable2 task = new TaskRunnable2(dispatcher2, closeables2, 4);
            dispatcher2.execute(task, new AbandonFocusTask(21, closeables2));
        }
    }

    @Override
    public float getMaxZoomRatio() {
        // Second holds a Range of numbers here; the max and min ratios are its upper and lower
        // bounds read as floats.
        Comparable upper = ((Range) this.second).getUpper();
        return ((Number) upper).floatValue();
    }

    @Override
    public float getMinZoomRatio() {
        Comparable lower = ((Range) this.second).getLower();
        return ((Number) lower).floatValue();
    }

    @Override
    public Map getEntries() {
        // Fetches from first's MapProvider once and caches the result in second; a null result is
        // not cached, so it is fetched again on the next call.
        Map map = (Map) this.second;
        if (map == null) {
            map = ((MapProvider) this.first).getEntries();
            this.second = map;
        }
        return map;
    }

    @Override
    public void onMessage(ByteBuffer byteBuffer, BinaryMessenger.BinaryReply replyHandler) {
        // Decodes with the codec in the channel's secondary field and hands the message to the
        // handler in first, with a reply wrapper holding this helper and replyHandler. A
        // RuntimeException is logged under the channel name from tertiary and answered with a null
        // reply, so the sender still gets a response.
        Dispatcher channel = (Dispatcher) this.second;
        try {
            ((BasicMessageChannel.MessageHandler) this.first).onMessage(((MessageCodec) channel.secondary).decodeMessage(byteBuffer), new CameraCaptureHelper(this, replyHandler, false));
            return;
        } catch (RuntimeException e) {
            Log.e("BasicMessageChannel#" + (String) channel.tertiary, "Failed to handle message", e);
            replyHandler.reply(null);
            return;
        }
    }

    @Override
    public Rect getZoomCropRegion() {
        // Reads the sensor active array size from the camera metadata in first's CameraInfoHolder;
        // a missing entry comes back as null.
        CameraCharacteristicsAccess metadata = ((CameraInfoHolder) this.first).metadata;
        CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        Object obj = ((CameraCharacteristicsAccess) metadata).get(key);
        return (Rect) obj;
    }

    @Override
    public Deferred applyZoom(FeedSource source) {
        // Always clears CONTROL_ZOOM_RATIO, and on API 34 and later also
        // CONTROL_SETTINGS_OVERRIDE, by passing both to source.removeKeys with
        // ControlSource.DEFAULT.
        CaptureRequest.Key[] keys = new CaptureRequest.Key[1];
        keys[0] = CaptureRequest.CONTROL_ZOOM_RATIO;
        ArrayList list = ListFactory.arrayListOf(keys);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_SETTINGS_OVERRIDE;
            list.add(key);
        }
        return source.removeKeys(list, ControlSource.DEFAULT);
    }

    @Override
    public SessionSource createSessionSource() {
        return ((ProviderHolder) this.second).create((Context) this.first);
    }

    @Override
    public Deferred applyZoomRatio(float ratio, FeedSource source) {
        float min = getMinZoomRatio();
        // Accepts only ratios inside [min, max] inclusive; with a range of 1.0 to 8.0, 8.0 passes
        // and 0.5 fails through Logger3.throwIllegalArgument, and NaN fails both comparisons.
        if (ratio <= getMaxZoomRatio() && min <= ratio) {
            Pair2[] pairs = new Pair2[1];
            CaptureRequest.Key<Float> key = CaptureRequest.CONTROL_ZOOM_RATIO;
            Float boxedRatio = ratio;
            pairs[0] = new Pair2(key, boxedRatio);
            Map map = MapUtils.mutableMapOf(pairs);
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                CameraCharacteristicsAccess metadata = ((CameraInfoHolder) this.first).metadata;
                if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    CameraCharacteristics.Key overridesKey = CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
                    int[] overrides = (int[]) ((CameraCharacteristicsAccess) metadata).get(overridesKey);
                    // On API 34 and later, the override entry set to 1 is added only when the
                    // camera lists 1 among its available settings overrides.
                    if (overrides != null && ArrayOps.contains(1, overrides)) {
                        map.put(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, 1);
                    }
                }
            }
            return FeedSource.withParameters(source, map);
        }
        Logger3.throwIllegalArgument("Failed requirement.");
        return null;
    }

    @Override
    public void registerListener(String str, String str2, boolean z, ResultCallback5 result) {
        // The getClass calls serve as null checks, throwing before the call is delegated to first.
        str.getClass();
        str2.getClass();
        ((MapProvider) this.first).registerListener(str, str2, z, result);
    }

    @Override
    public CodecAdapter createCodecAdapter(CodecConfiguration config) throws IOException {
        String name = ((ByteKeyHolder) config.codecInfo).name;
        CodecAdapter adapter = null;
        MediaCodec mediaCodec = null;
        try {
            // Creates the codec by name, gives its callback handler the thread from second and the
            // adapter the thread from first, then configures it.
            Trace.beginSection("createCodec:" + name);
            mediaCodec = MediaCodec.createByCodecName(name);
            CodecAsyncHandler handler = new CodecAsyncHandler(mediaCodec, (HandlerThread) ((HandlerThreadSupplier) this.second).get());
            adapter = new CodecAdapter(mediaCodec, (HandlerThread) ((HandlerThreadSupplier) this.first).get(), handler, (MultiPurposeHelper) config.controller);
            Trace.endSection();
            Surface surface = (Surface) config.surface;
            // Flags are 8 only when there is no output surface, the codec reports detached-surface
            // support and the API level is 35 or higher; otherwise 0.
            int flags = surface == null && ((ByteKeyHolder) config.codecInfo).detachedSurfaceSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? 8 : 0;
            CodecAdapter.configure(adapter, (MediaFormat) config.format, surface, (MediaCrypto) config.crypto, flags);
            return adapter;
        } catch (Exception e) {
            // On failure, releases the adapter if it was created, otherwise the bare codec if it
            // was created, then rethrows the original exception.
            if (adapter == null) {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            } else {
                adapter.release();
            }
            throw e;
        }
    }

    /**
     * Returns renderers in a fixed order: video, audio, text, two metadata, motion, image; callers
     * indexing the array depend on this order.
     */
    public MediaRenderer[] createRenderers(Handler handler, RendererListener videoListener, RendererListener audioListener, RendererListener textListener, RendererListener metadataListener) {
        ArrayList list = new ArrayList<>();
        Context context = (Context) this.first;
        VideoRendererBuilder videoBuilder = new VideoRendererBuilder(context);
        AppSupportHelper decoderFactory = (AppSupportHelper) this.second;
        videoBuilder.decoderFactory = decoderFactory;
        videoBuilder.joiningTimeMs = 5000L;
        videoBuilder.eventHandler = handler;
        videoBuilder.eventListener = videoListener;
        videoBuilder.maxDroppedFrames = 50;
        Assertions.checkState(!videoBuilder.built);
        Handler eventHandler = videoBuilder.eventHandler;
        // Requires the video event handler and listener to be both set or both null before the
        // builder is marked built.
        Assertions.checkState(eventHandler == null && videoBuilder.eventListener == null || eventHandler != null && videoBuilder.eventListener != null);
        videoBuilder.built = true;
        list.add(new VideoRenderer(videoBuilder));
        AudioSinkBuilder sinkBuilder = new AudioSinkBuilder(context);
        Assertions.checkState(!sinkBuilder.built);
        sinkBuilder.built = true;
        if ((AppDispatcher) sinkBuilder.processorChain == null) {
            sinkBuilder.processorChain = new AppDispatcher(new AudioProcessor[0]);
        }
        if ((CameraCaptureHelper) sinkBuilder.capabilities == null) {
            // Kind 20 takes the default branch of the Context constructor, so the capabilities
            // helper stores only the application context.
            sinkBuilder.capabilities = new CameraCaptureHelper(context, 20);
        }
        AudioOutput sink = new AudioOutput(sinkBuilder);
        Context rendererContext = (Context) this.first;
        list.add(new AudioRenderer(rendererContext, decoderFactory, handler, audioListener, sink));
        Looper textLooper = handler.getLooper();
        list.add(new TextRenderer(textListener, textLooper));
        Looper metadataLooper = handler.getLooper();
        list.add(new MetadataRenderer(metadataListener, metadataLooper));
        list.add(new MetadataRenderer(metadataListener, metadataLooper));
        list.add(new MotionRenderer());
        list.add(new ImageRenderer(new AppSupportHelper(context, '\0')));
        return (MediaRenderer[]) list.toArray(new MediaRenderer[0]);
    }

    /**
     * Clears the pending entry once now reaches its expiresAt and returns what is left; e.g. with
     * expiresAt 100, now 99 returns the entry and now 100 returns null.
     */
    public ProbeEntry takeIfExpired(long now) {
        ProbeEntry entry = (ProbeEntry) this.second;
        if (entry != null) {
            if (now >= entry.expiresAt) {
                this.second = null;
            }
        }
        return (ProbeEntry) this.second;
    }

    @Override
    public void onCancel(Object arguments) {
        this.first = null;
    }

    @Override
    public void onListen(Object arguments, EventSinkFactory sink) {
        this.first = sink;
    }

    /**
     * Records the pending entry's key in first's EntryMap with Unit as the value before dropping
     * it; second ends null even when nothing was pending.
     */
    public void clearPending() {
        ProbeEntry entry = (ProbeEntry) this.second;
        if (entry != null) {
            ((EntryMap) this.first).put(entry.key, Unit.INSTANCE);
        }
        this.second = null;
    }

    public Extractor createExtractor(Object... extractorArgs) {
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
        Constructor constructor = null;
        // The constructor is looked up again on each call while the flag in second is unset; once
        // a ClassNotFoundException sets it, later calls skip loading and return null.
        synchronized (atomicBoolean) {
            if (!((AtomicBoolean) this.second).get()) {
                try {
                    constructor = ((ExtractorLoader) this.first).loadConstructor();
                } catch (ClassNotFoundException e) {
                    // The extension is not on the classpath; remember that and stop trying.
                    ((AtomicBoolean) this.second).set(true);
                } catch (Exception e) {
                    // Loading errors other than a missing class surface as RuntimeException, while
                    // failures of the constructor call itself become IllegalStateException.
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            return (Extractor) constructor.newInstance(extractorArgs);
        } catch (Exception e2) {
            throw new IllegalStateException("Unexpected error creating extractor", e2);
        }
    }

    // Caches in the table whether the paint can draw the sequence: 1 = no, 2 = yes.
    public boolean hasGlyph(CharSequence charSequence, int start, int end, CodepointTable table) {
        // State 0 means unchecked; only then is the text from start inclusive to end exclusive
        // copied into a per-thread StringBuilder, reset first because it is reused, and tested,
        // and later calls return the stored answer whatever range they pass.
        if (table.glyphState == 0) {
            CodepointCache cache = (CodepointCache) this.second;
            Table metadata = table.accessTable();
            int offset = metadata.fieldOffset(8);
            if (offset != 0) {
                ((ByteBuffer) metadata.buffer).getShort(offset + metadata.position);
            }
            ThreadLocal threadLocal = CodepointCache.builderCache;
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder sb = (StringBuilder) threadLocal.get();
            sb.setLength(0);
            for (; start < end; start++) {
                sb.append(charSequence.charAt(start));
            }
            table.glyphState = cache.paint.hasGlyph(sb.toString()) ? 2 : 1;
        }
        return table.glyphState == 2;
    }

    /**
     * Each notify method passes the WrappedCaptureSession in first to every StateCallback in the
     * list held by second's AtomicValue; the string argument is only null-checked.
     */
    public void notifyClosed(String str) {
        str.getClass();
        for (CameraCaptureSession.StateCallback stateCallback : (List<CameraCaptureSession.StateCallback>) ((AtomicValue) this.second).value) {
            stateCallback.onClosed((WrappedCaptureSession) this.first);
        }
    }

    /**
     * Used on the wrapper built in onMessage: first is the BinaryReply and second the outer helper
     * whose second is the channel, so replies are encoded with the channel's codec.
     */
    @Override
    public void reply(Object obj) {
        ((BinaryMessenger.BinaryReply) this.first).reply(((MessageCodec) ((Dispatcher) ((CameraCaptureHelper) this.second).second).secondary).encodeMessage(obj));
    }

    public void notifyConfigureFailed(String str) {
        str.getClass();
        for (CameraCaptureSession.StateCallback stateCallback : (List<CameraCaptureSession.StateCallback>) ((AtomicValue) this.second).value) {
            stateCallback.onConfigureFailed((WrappedCaptureSession) this.first);
        }
    }

    public void notifyConfigured(String str) {
        str.getClass();
        for (CameraCaptureSession.StateCallback stateCallback : (List<CameraCaptureSession.StateCallback>) ((AtomicValue) this.second).value) {
            stateCallback.onConfigured((WrappedCaptureSession) this.first);
        }
    }

    public void dispatchResult(FontResult result) {
        Executor executor = (Executor) this.second;
        FontCallback client = (FontCallback) this.first;
        int status = result.status;
        // Status 0 delivers the typeface to the callback in first; any other status is delivered
        // as a failure, and both go through the executor in second.
        if (status == 0) {
            Typeface typeface = result.typeface;
            executor.execute(new ZoomTask(client, typeface, 1));
            return;
        }
        executor.execute(new FailureTask(client, status));
    }

    public Unit openCamera(String cameraId, CameraDevice.StateCallback callback) throws CameraAccessException {
        CameraThreads settings = (CameraThreads) this.second;
        CameraManager cameraManager = (CameraManager) ((ManagerProvider) this.first).get();
        String section = MatchKey.describe(cameraId) + "#openCamera";
        try {
            Trace.beginSection(section);
            // API 28 and later use the executor overload of openCamera, older versions the Handler
            // overload; the trace section is ended in finally even when openCamera throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Executor executor = (Executor) settings.executor.getValue();
                cameraManager.openCamera(cameraId, executor, callback);
            } else {
                cameraManager.openCamera(cameraId, callback, settings.getHandler());
            }
        } finally {
            Trace.endSection();
        }
        return Unit.INSTANCE;
    }

    public void dispatchOnMainThread(Map map) {
        // Always posted to the main looper, so the map is handled later on the UI thread even when
        // this is called from it.
        new Handler(Looper.getMainLooper()).post(new AbandonFocusTask2(this, map, 12));
    }

    // Milliseconds left of the one-minute cooldown for this service, or null when none is left.
    public Long remainingCooldown(PhoneA11yService service, long nowMillis) {
        // Switching to another service drops the stored start time, so the cooldown is tracked per
        // service; e.g. start 10,000 and now 40,000 give 30,000 left, while now 70,000 gives 0 and
        // so null.
        if (this.first != service) {
            this.first = service;
            this.second = null;
        }
        Long l = (Long) this.second;
        if (l != null) {
            long longValue = 60000L - (nowMillis - l.longValue());
            if (longValue > 0L) {
                return Long.valueOf(longValue);
            }
        }
        return null;
    }

    /**
     * The arguments are swapped: obj goes to second and obj2 to first; the boolean is not stored.
     */
    public CameraCaptureHelper(Object obj, Object obj2, boolean z) {
        this.second = obj;
        this.first = obj2;
    }

    /**
     * Only str and holder are kept, in second and first; reader is dropped.
     */
    public CameraCaptureHelper(String str, Object holder, Object reader) {
        this.second = str;
        this.first = holder;
    }

    public CameraCaptureHelper(ChannelData looper) {
        // Goes to the two-argument constructor, so first holds the looper and second the fixed
        // string.
        this(looper, "diagnostics_unavailable");
    }

    public CameraCaptureHelper(Context context, int kind) {
        // Kind 23 keeps the given context with a new AppSupportHelper in second; every other kind
        // stores only the application context, or null for a null context.
        switch (kind) {
            case 23:
                this.first = context;
                this.second = new AppSupportHelper(context, '\0');
                return;
            default:
                this.first = context == null ? null : context.getApplicationContext();
                return;
        }
    }

    public CameraCaptureHelper(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public CameraCaptureHelper(ExtractorLoader loader) {
        this.first = loader;
        // The flag starts false so the first createExtractor call tries to load the constructor.
        this.second = new AtomicBoolean(false);
    }

    public CameraCaptureHelper() {
    }
}
