/*
 * Holds up to three untyped slots whose meaning depends on an integer kind: each constructor fills
 * the slots for one kind, and each method casts them back to the types that kind stored. Calling a
 * method on an instance built for a different kind fails with a cast or null error. The roles
 * include a singleton that discovers and creates startup modules, continuations that chain
 * secure-storage key steps to a downstream callback, camera zoom cropping, an event-channel listen
 * and cancel protocol, and choosing a media extractor by sniffing the stream. Other roles post
 * reminder notifications, probe vibrator primitives and assemble an audio processor chain.
 */
package unnamed;

import kotlin.collections.EmptyList;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.util.Log;

import io.github.taldafen.dsh_app.companion.CompanionReminderReceiver;
import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

import java.io.EOFException;
import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.nio.ByteBuffer;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

/**
 * Multi-purpose holder whose behaviour depends on {@code kind}; the three value slots
 * hold different objects for each kind.
 */
public final class AppDispatcher implements EncoderRegistry5, ZoomProvider, ValueProvider, BinaryMessenger.BinaryMessageHandler, ExtractorSource, Callback2, PipelineCheck {
    /**
     * Selects the branch taken in onSuccess, onFailure and registerEncoder. Constructors set it;
     * no shown method changes it afterwards.
     */
    public int kind;
    /**
     * The three slots have no fixed meaning. The five-argument constructor with a boolean stores
     * its arguments rotated (first to tertiaryValue, second to primaryValue, third to
     * secondaryValue), so read each constructor before assuming which slot holds what.
     */
    public Object primaryValue;
    public Object secondaryValue;
    public Object tertiaryValue;
    /**
     * Monitor for the second, locked check in getInstance.
     */
    public static final Object lock = new Object();
    /**
     * Shared constants that differ only in their first constructor argument (2 versus 3).
     */
    public static final LoadRetryAction defaultTimeout = new LoadRetryAction(2, -9223372036854775807L);
    public static final LoadRetryAction longTimeout = new LoadRetryAction(3, -9223372036854775807L);
    /**
     * The int-only constructor gives kind 3 alternateOffsets and every other kind defaultOffsets.
     */
    public static final MultiKindEncoder defaultOffsets = new MultiKindEncoder(4);
    public static final MultiKindEncoder alternateOffsets = new MultiKindEncoder(6);
    /**
     * Volatile so a thread that reads a non-null instance outside the lock also sees its fully
     * initialised slots.
     */
    public static volatile AppDispatcher instance;
    /**
     * Lazily built kind 24 holder, created on the first getFallbackInstance call.
     */
    public static AppDispatcher fallbackInstance;

    /**
     * Uses double-checked locking: after creation the lock is never taken, and the inner null
     * check stops two threads that both saw null from each building an instance. Kind 0 takes the
     * default branch of the Context constructor, so the singleton keeps the application context
     * rather than the caller's Activity or Service.
     */
    public static AppDispatcher getInstance(Context context) {
        AppDispatcher appDispatcher;
        if (instance == null) {
            Object lock;
            lock = AppDispatcher.lock;
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppDispatcher(context, 0);
                }
                appDispatcher = instance;
            }
        } else {
            appDispatcher = instance;
        }
        return appDispatcher;
    }

    /**
     * Builds one engine loader that shares a cached thread pool with slot three. The pool starts
     * threads on demand, and the factory numbers threads starting at 0. The loader starts neither
     * initialized nor initializing, so its first load performs the full initialization.
     */
    public static AppDispatcher getFallbackInstance() {
        if (fallbackInstance == null) {
            FilePickerUtils pickerUtils = new FilePickerUtils();
            EngineThreadFactory threadFactory = new EngineThreadFactory();
            threadFactory.threadId = 0;
            ExecutorService threadPool = Executors.newCachedThreadPool(threadFactory);
            FlutterJNI jni = new FlutterJNI();
            EngineLoader loader = new EngineLoader();
            loader.initialized = false;
            loader.initializing = false;
            loader.flutterJNI = jni;
            loader.executorService = threadPool;
            AppDispatcher dispatcher = new AppDispatcher(24, false);
            dispatcher.primaryValue = loader;
            dispatcher.secondaryValue = pickerUtils;
            dispatcher.tertiaryValue = threadPool;
            fallbackInstance = dispatcher;
        }
        return fallbackInstance;
    }

    /**
     * Persists one transport event and only then schedules delivery for its destination, so the
     * scheduler never runs ahead of the write. Returns null because only the side effects matter.
     */
    @Override
    public Object getValue() {
        SchedulerConfig config = (SchedulerConfig) this.primaryValue;
        TransportTarget target = (TransportTarget) this.secondaryValue;
        TransportEvent event = (TransportEvent) this.tertiaryValue;
        EventStore store = config.eventStore;
        // Throws NullPointerException here if the config has no store, before anything is logged
        // or written.
        store.getClass();
        EventPriority priority = target.priority;
        String transportName = event.transportName;
        String backendName = target.backendName;
        Log.d("TransportRuntime.".concat("SQLiteEventStore"), "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + backendName);
        ((Long) store.runInTransaction(new PersistEventTask(store, target, event))).longValue();
        config.workScheduler.schedule(target, 1, false);
        return null;
    }

    /**
     * Each kind is the success continuation of one asynchronous secure-storage step, and the
     * matching onFailure branch forwards errors to the same downstream target.
     */
    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            // Continuation after the second biometric prompt of a migration. Slot one holds the
            // plaintext entries, slot two the authenticated Cipher and slot three the migration.
            // throwOnFailure rethrows a failed authentication result, which skips the
            // re-encryption.
            case 25: {
                kotlin.ResultKt.throwOnFailure(result);
                BiometricMigration migration = (BiometricMigration) this.tertiaryValue;
                Callback2 callback = migration.callback;
                try {
                    Log.d("FlutterSecureStorage", "Step 6/7: Initializing current biometric cipher...");
                    SecureStorage storage = migration.storage;
                    StorageCipher cipher = storage.cipherProvider.createCipher(storage.context, (Cipher) this.secondaryValue);
                    Log.d("FlutterSecureStorage", "Step 7/7: Encrypting all data with current biometric cipher...");
                    SecureStorage.encryptAll((HashMap) this.primaryValue, migration.preferences, cipher);
                    // The storage switches to the new cipher only after every entry has been
                    // written. If encryptAll throws, this assignment is skipped and the migration
                    // callback receives the exception.
                    storage.storageCipher = cipher;
                    Log.i("FlutterSecureStorage", "Biometric→Biometric migration completed! Data now uses new biometric cipher.");
                    callback.onSuccess(null);
                    return;
                } catch (Exception e) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after second authentication", e);
                    callback.onFailure(e);
                    return;
                }
            }
            // Read continuation, where result is the ready cipher. A missing key succeeds with
            // null. Otherwise the stored Base64 text (DEFAULT flags) is decoded, decrypted and
            // turned into a string with the storage charset.
            case 26: {
                StorageCipher cipher = (StorageCipher) result;
                String key = (String) this.secondaryValue;
                SecureStorage storage = (SecureStorage) this.tertiaryValue;
                ReadResult readResult = (ReadResult) this.primaryValue;
                try {
                    String string = storage.preferences.getString(key, null);
                    String value = string == null ? null : new String(cipher.decrypt(Base64.decode(string, 0)), SecureStorage.CHARSET);
                    readResult.success(value);
                    return;
                } catch (Exception e) {
                    // handleError decides whether a single retry is worthwhile. The retry reads
                    // the key again with the same cipher and reports its own failure. When
                    // handleError declines, the original exception is reported.
                    if (SecureStorage.handleError(storage, "read", key, e)) {
                        try {
                            String retried = storage.preferences.getString(key, null);
                            readResult.success(retried == null ? null : new String(cipher.decrypt(Base64.decode(retried, 0)), SecureStorage.CHARSET));
                            return;
                        } catch (Exception retryError) {
                            readResult.error(retryError);
                            return;
                        }
                    }
                    readResult.error(e);
                    return;
                }
            }
            // Runs once the preceding step succeeded. It opens the namespace's data preferences
            // and, before initializing, tries to recover a wrapped key that exists only in the
            // other key-preferences file. One key file is global, and the other carries the
            // namespace after a colon.
            case 27: {
                Void none = (Void) result;
                SecureStorage storage = (SecureStorage) this.tertiaryValue;
                StorageOptions options = (StorageOptions) this.primaryValue;
                Callback2 callback = (Callback2) this.secondaryValue;
                Context context = storage.context;
                SharedPreferences sharedPreferences = context.getSharedPreferences(options.getPreferencesName(), Context.MODE_PRIVATE);
                KeyStoreProvider provider = new KeyStoreProvider(context, options.getPreferencesName());
                String namespace = options.getPreferencesName();
                String storageId = options.storageId;
                SharedPreferences targetKeys = context.getSharedPreferences("FlutterSecureKeyStorage", Context.MODE_PRIVATE);
                SharedPreferences sourceKeys = context.getSharedPreferences("FlutterSecureKeyStorage:" + namespace, Context.MODE_PRIVATE);
                StorageOptions sourceOptions;
                // With namespaced keys the roles swap. For namespace "a", the target becomes
                // "FlutterSecureKeyStorage:a" and the source becomes the global file unwrapped
                // with legacy options. Without namespaced keys, the global file is the target and
                // the namespaced file is the source.
                if (options.usesNamespacedKeys()) {
                    sourceOptions = options.forLegacyKeys();
                    SharedPreferences swap = targetKeys;
                    targetKeys = sourceKeys;
                    sourceKeys = swap;
                } else {
                    sourceOptions = options.forNamespace(namespace);
                }
                // Move the wrapped key to where this instance reads it when it only exists at the other location.
                if (targetKeys.getString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null) == null
                        && sourceKeys.getString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null) != null
                        && KeyOwnership.findEncryptedData(context, namespace, storageId) != null) {
                    // Recovery is attempted only when encrypted data for this namespace and
                    // storage id exists. It unwraps with the source options, then rejects keys
                    // that belong to another instance before rewrapping.
                    try {
                        byte[] wrapped = Base64.decode(sourceKeys.getString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null), 0);
                        KeyWrapAlgorithm algorithm = KeyWrapAlgorithm.RSA_ECB_OAEPwithSHA_256andMGF1Padding;
                        Key key = algorithm.keyCipher.create(context, sourceOptions).unwrap(wrapped);
                        byte[] encoded = key.getEncoded();
                        // A valid key here must encode to exactly 16 bytes, so a 32-byte or null
                        // encoding is rejected as belonging to a different instance.
                        if (encoded == null || encoded.length != 16) {
                            String size = encoded == null ? "null" : encoded.length + " bytes";
                            throw new Exception("Unwrapped key is not AES-key-shaped (" + size + "); likely belongs to a different instance");
                        }
                        if (!KeyOwnership.decryptsOwnData(context, namespace, storageId, encoded)) {
                            throw new Exception("Unwrapped key does not decrypt this instance's own data; likely a different instance's key under the same preference name");
                        }
                        // Rewraps with this instance's options rather than sourceOptions, so the
                        // stored form matches the cipher this instance will read with.
                        byte[] rewrapped = algorithm.keyCipher.create(context, options).wrap(key);
                        // apply updates the in-memory preferences immediately and writes to disk
                        // asynchronously.
                        targetKeys.edit().putString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", Base64.encodeToString(rewrapped, 0)).apply();
                        Log.i("LegacyNamespaceKeyRecovery", "Moved wrapped key for namespace '" + namespace + "'");
                    } catch (Throwable e) {
                        if (e instanceof VirtualMachineError) {
                            throw (VirtualMachineError) e;
                        }
                        Log.w("LegacyNamespaceKeyRecovery", "Could not move wrapped key for namespace '" + namespace + "'", e);
                    }
                }
                // The rotated constructor puts storage in slot three, the preferences in slot one
                // and the callback in slot two, which is exactly what case 28 reads.
                storage.initialize(provider, new AppDispatcher(storage, sharedPreferences, callback, 28, false));
                return;
            }
            // Installs the data preferences only after initialization succeeded. On failure,
            // onFailure leaves the storage's preferences unchanged.
            case 28: {
                Void none = (Void) result;
                ((SecureStorage) this.tertiaryValue).preferences = (SharedPreferences) this.primaryValue;
                ((Callback2) this.secondaryValue).onSuccess(null);
                return;
            }
            // Relocation continuation. Once throwOnFailure accepts the authentication result, the
            // cipher in slot one finishes processing the bytes in slot two. The output is stored
            // as Base64 in the options' key-preferences file, and then the relocation's own
            // AppDispatcher target is completed.
            default: {
                kotlin.ResultKt.throwOnFailure(result);
                KeyRelocation relocation = (KeyRelocation) this.tertiaryValue;
                AppDispatcher appDispatcher = (AppDispatcher) relocation.resultTarget;
                try {
                    Context context = ((SecureStorage) relocation.storage).context;
                    StorageOptions options = (StorageOptions) relocation.options;
                    Cipher cipher = (Cipher) this.primaryValue;
                    byte[] encrypted = (byte[]) this.secondaryValue;
                    context.getSharedPreferences(options.getKeyPreferencesName(), Context.MODE_PRIVATE).edit().putString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", Base64.encodeToString(cipher.doFinal(encrypted), 0)).apply();
                    Log.i("FlutterSecureStorage", "Biometric app key relocated for the new storage namespace.");
                    appDispatcher.onSuccess(null);
                    return;
                } catch (Exception e) {
                    Log.e("FlutterSecureStorage", "Failed to store relocated biometric app key", e);
                    appDispatcher.onFailure(e);
                    return;
                }
            }
        }
    }

    /**
     * Reads the camera's maximum digital zoom and falls back to 1.0 when the characteristic is
     * absent.
     */
    @Override
    public float getMaxZoomRatio() {
        CameraCharacteristicsAccess characteristics = ((CameraInfoHolder) this.primaryValue).metadata;
        CameraCharacteristics.Key<Float> key = CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM;
        // Fails fast with NullPointerException if the key constant is null.
        key.getClass();
        float defaultValue = 1.0f;
        CameraCharacteristicsAccess access = (CameraCharacteristicsAccess) characteristics;
        access.getClass();
        Object property = access.get(key);
        Float zoomRatio = (Float) (property != null ? property : defaultValue);
        float zoomRatioValue = zoomRatio.floatValue();

        // Treats values within two ulps of zero as invalid. For 0.0f, ulp is Float.MIN_VALUE and 0
        // < 2 × MIN_VALUE, so 1.0 is returned. For 4.0f, ulp is about 4.8e-7, so 4.0 passes
        // through.
        if (Math.abs(zoomRatioValue) < Math.ulp(Math.abs(zoomRatioValue)) * 2.0d) {
            // Level 5 is Log.WARN, so the warning appears only when that level is enabled for the
            // tag.
            if (AppLogger.isLoggable(5, "CXCP")) {
                Log.w("CXCP", "Invalid max zoom ratio of " + zoomRatio + " detected, defaulting to 1.0f");
            }
            return 1.0f;
        }
        return zoomRatio;
    }

    /**
     * Builds a session config for this camera from the metadata in slot one and the session in
     * slot three. It then blocks the calling thread until the suspend task completes and returns
     * the task's Boolean.
     */
    @Override
    public boolean runPipeline(EventRecord event) {
        CaptureDefaults defaults = new CaptureDefaults();
        ListenerBroadcaster listeners = new ListenerBroadcaster();
        CameraCharacteristicsAccess metadata = (CameraCharacteristicsAccess) this.primaryValue;
        String cameraId = ((CameraCharacteristicsAccess) metadata).cameraId;
        TaggedString cameraTag = new TaggedString(cameraId, 3);
        SessionHolder session = (SessionHolder) this.tertiaryValue;
        SessionExtras extras = new SessionExtras();
        ResultValue value = session.currentValue();
        DefaultSettings settings = new DefaultSettings(value);
        Map emptyMap;
        // The same empty map instance is passed for both trailing map parameters.
        SessionConfig config = new GraphConfigBuilder(defaults, listeners, cameraTag, session, extras, settings, metadata, null, null).build(0, event, true, null, null, emptyMap = java.util.Collections.emptyMap(), emptyMap);
        SuspendTask task = new SuspendTask(this, config, null, 10);
        try {
            return (Boolean) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, task);
        } catch (InterruptedException interrupted) {
            // runBlocking declares the interrupt that fails its coroutine; it passes on unwrapped.
            throw sneakyThrow(interrupted);
        }
    }

    @Override
    public float getMinZoomRatio() {
        // At ratio 1.0, applyZoomRatio's crop equals the full active array, so there is no wider
        // view below this minimum.
        return 1.0f;
    }

    @Override
    public void onFailure(Exception e) {
        // Mirrors the kinds in onSuccess and forwards every failure to that kind's downstream
        // target.
        switch (this.kind) {
            case 25:
                // Wraps the authentication error in a cancellation message and keeps the original
                // as the cause.
                Log.e("FlutterSecureStorage", "Second biometric authentication failed for migration", e);
                ((BiometricMigration) this.tertiaryValue).callback.onFailure(new Exception("Migration cancelled: Second biometric authentication failed", e));
                return;
            case 26:
                ((ReadResult) this.primaryValue).error(e);
                return;
            case 27:
                ((Callback2) this.secondaryValue).onFailure(e);
                return;
            case 28:
                ((Callback2) this.secondaryValue).onFailure(e);
                return;
            default:
                // Routes the failure to the relocation's AppDispatcher result target, which
                // dispatches on its own kind.
                Log.e("FlutterSecureStorage", "Authentication failed while relocating biometric app key (new location)", e);
                ((AppDispatcher) ((KeyRelocation) this.tertiaryValue).resultTarget).onFailure(e);
                return;
        }
    }

    @Override
    public void onMessage(ByteBuffer data, BinaryMessenger.BinaryReply callback) {
        AtomicReference<EventSinkFactory> atomicReference = (AtomicReference) this.secondaryValue;
        StreamHandler streamHandler = (StreamHandler) this.primaryValue;
        EventChannel eventChannel = (EventChannel) this.tertiaryValue;
        String channelName = eventChannel.name;
        MethodCodec codec = eventChannel.codec;
        MethodCall call = codec.decodeMethodCall(data);
        String method = call.method;
        Object arguments = call.arguments;
        if (method.equals("listen")) {
            EventSink3 sink = new EventSink3(this);
            // getAndSet installs the new sink and reveals the previous one in a single step. A
            // previous stream is cancelled with null arguments, and a failure there is only logged
            // so the new listen still proceeds.
            if (atomicReference.getAndSet(sink) != null) {
                try {
                    streamHandler.onCancel(null);
                } catch (RuntimeException e) {
                    Log.e("EventChannel#" + channelName, "Failed to close existing event stream", e);
                }
            }
            try {
                streamHandler.onListen(arguments, sink);
                callback.reply(codec.encodeSuccessEnvelope(null));
                return;
            } catch (RuntimeException e) {
                // Clears the reference after a failed onListen, so a later "cancel" gets the "No
                // active stream" error instead of a call to onCancel.
                atomicReference.set(null);
                Log.e("EventChannel#" + channelName, "Failed to open event stream", e);
                callback.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                return;
            }
        }
        if (!method.equals("cancel")) {
            // Empty reply for any method name other than listen or cancel.
            callback.reply(null);
            return;
        }
        // The reference is cleared before onCancel runs, so even a failing onCancel leaves no
        // active stream.
        EventSinkFactory eventSink = atomicReference.getAndSet(null);
        if (eventSink != null) {
            try {
                streamHandler.onCancel(arguments);
                callback.reply(codec.encodeSuccessEnvelope(null));
                return;
            } catch (RuntimeException e) {
                Log.e("EventChannel#" + channelName, "Failed to close event stream", e);
                callback.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                return;
            }
        }
        callback.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
    }

    @Override
    public Rect getZoomCropRegion() {
        boolean isZoomApplied = ((Rect) this.secondaryValue) != null;
        if (isZoomApplied) {
            return (Rect) this.secondaryValue;
        }
        return (Rect) this.tertiaryValue;
    }

    @Override
    public kotlinx.coroutines.Deferred applyZoom(FeedSource request) {
        // Removes the crop-region key from the request under the default control source, returning
        // the request's deferred result.
        request.getClass();
        List keys = ListFactory.listOf(CaptureRequest.SCALER_CROP_REGION);
        return request.removeKeys(keys, ControlSource.DEFAULT);
    }

    @Override
    public kotlinx.coroutines.Deferred applyZoomRatio(float ratio, FeedSource request) {
        request.getClass();
        float width = ((Rect) this.tertiaryValue).width();
        float height = ((Rect) this.tertiaryValue).height();

        // A ratio of zero would divide by zero below, so near-zero ratios are replaced with 1.0,
        // which gives the full array.
        if (Math.abs(ratio) < Math.ulp(Math.abs(ratio)) * 2.0d) {
            if (AppLogger.isLoggable(5, "CXCP")) {
                Log.w("CXCP", "ZoomCompat: Invalid zoom ratio of 0.0f passed in, defaulting to 1.0f");
            }
            ratio = 1.0f;
        }
        float cropWidth = width / ratio;
        float cropHeight = height / ratio;
        float left = (((Rect) this.tertiaryValue).width() - cropWidth) / 2.0f;
        float top = (((Rect) this.tertiaryValue).height() - cropHeight) / 2.0f;

        // The int casts truncate fractional edges. Storing the Rect in slot two is what
        // getZoomCropRegion later reports.
        this.secondaryValue = new Rect((int) left, (int) top, (int) (left + cropWidth), (int) (top + cropHeight));
        Map singletonList = Collections.singletonMap(CaptureRequest.SCALER_CROP_REGION, (Rect) this.secondaryValue);
        singletonList.getClass();
        return FeedSource.withParameters(request, singletonList);
    }

    public PendingIntent buildReminderPendingIntent(ReminderKey key) {
        // Uses request code 0 for every reminder, so reminders are told apart by the data URI
        // built from the key. PendingIntent matching compares action and data. FLAG_UPDATE_CURRENT
        // refreshes an existing match instead of creating a second one.
        Context context = (Context) tertiaryValue;
        Intent intent = new Intent(context, CompanionReminderReceiver.class).setAction("io.github.taldafen.dsh_app.companion.REMINDER_ALARM").setData(key.toUri("alarm"));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent.getClass();
        return pendingIntent;
    }

    public TransportContext buildEntry() {
        // Builder check that names every missing required field. With both unset, the message
        // reads "Missing required properties: backendName priority". The byte payload in slot two
        // is optional.
        String string = this.primaryValue == null ? " backendName" : "";
        if (this.tertiaryValue == null) {
            string += " priority";
        }
        if (string.isEmpty()) {
            return new TransportContext((String) this.primaryValue, (byte[]) this.secondaryValue, (Priority) this.tertiaryValue);
        }
        Preconditions2.throwIllegalState("Missing required properties:".concat(string));
        return null;
    }

    public void registerModules(Bundle bundle) {
        // Null bundles do nothing. Each bundle key whose string value equals the marker resource
        // is loaded as a class and kept if it implements StartupInitializer. Every class in the
        // accumulated set is then created, and ones created earlier come back from the module map.
        HashSet hashSet = (HashSet) secondaryValue;
        String initializerMarker = ((Context) tertiaryValue).getString(2131623968);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet<>();
                for (String key : bundle.keySet()) {
                    if (initializerMarker.equals(bundle.getString(key, null))) {
                        Class<StartupInitializer> moduleClass = StartupInitializer.class;
                        Class declaredModuleClass = Class.forName(key);
                        if (moduleClass.isAssignableFrom(declaredModuleClass)) {
                            hashSet.add(declaredModuleClass);
                        }
                    }
                }
                for (Class moduleClass : (HashSet<Class>) hashSet) {
                    createModule(moduleClass, initializing);
                }
            } catch (ClassNotFoundException e) {
                // A listed class that cannot be loaded aborts discovery as a ParcelException.
                throw new ParcelException(e);
            }
        }
    }

    public void dispatchSemanticsAction2(int nodeId, AccessibilityAction action) {
        ((FlutterJNI) secondaryValue).dispatchSemanticsAction(nodeId, action);
    }

    public void dispatchSemanticsActionWithArgs(int nodeId, AccessibilityAction action, Serializable args) {
        ((FlutterJNI) secondaryValue).dispatchSemanticsAction(nodeId, action, args);
    }

    public Object createModule(Class moduleClass, HashSet initializing) {
        // Memoized depth-first creation. Each class is instantiated through its no-arg constructor
        // and its dependencies are created first, so a module's create always runs after those it
        // depends on.
        HashMap moduleMap = (HashMap) primaryValue;
        try {
            if (TraceUtils.isEnabled()) {
                Trace.beginSection(TraceUtils.truncateSection(moduleClass.getSimpleName()));
            }
            // A class still in the in-progress set means a cycle. If A depends on B and B on A,
            // creating B reaches A again and throws here. The exception is wrapped in
            // ParcelException by each enclosing createModule.
            if (initializing.contains(moduleClass)) {
                throw new IllegalStateException("Cannot initialize " + moduleClass.getName() + ". Cycle detected.");
            }
            Object module;
            if (!moduleMap.containsKey(moduleClass)) {
                initializing.add(moduleClass);
                try {
                    StartupInitializer appModule = (StartupInitializer) moduleClass.getDeclaredConstructor().newInstance();
                    List moduleDependencies = appModule.dependencies();
                    if (!moduleDependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) moduleDependencies) {
                            if (!moduleMap.containsKey(dependency)) {
                                createModule(dependency, initializing);
                            }
                        }
                    }
                    module = appModule.create((Context) tertiaryValue);
                    // A class leaves the in-progress set and enters the map only after its create
                    // call returns.
                    initializing.remove(moduleClass);
                    moduleMap.put(moduleClass, module);
                } catch (Throwable e) {
                    throw new ParcelException(e);
                }
            } else {
                module = moduleMap.get(moduleClass);
            }
            return module;
        } finally {
            Trace.endSection();
        }
    }

    public long getPosition() {
        // Returns the read position of the input made by the latest extract call, or -1 before any
        // call.
        DefaultExtractorInput currentInput = (DefaultExtractorInput) this.tertiaryValue;
        if (currentInput != null) {
            return currentInput.position;
        }
        return -1L;
    }

    public boolean isSet(int i) {
        // Boxes the key to Integer for the lookup. Absent keys and any value other than
        // Boolean.TRUE give false.
        return Equality.areEqual(((Map) secondaryValue).get(i), Boolean.TRUE);
    }

    @Override
    public EncoderRegistry5 registerEncoder(Class type, DecisionEncoder encoder) {
        switch (this.kind) {
            case 2:
                ((HashMap) this.primaryValue).put(type, encoder);
                ((HashMap) this.secondaryValue).remove(type);
                return this;
            default:
                ((HashMap) this.primaryValue).put(type, encoder);
                ((HashMap) this.secondaryValue).remove(type);
                return this;
        }
    }

    public void extract(DataReader reader, Uri uri, Map map, long position, long streamLength, ExtractorOutput output) {
        // Every call replaces the input in slot three, but once an extractor has been chosen it is
        // reused and init is not called again.
        try {
            DefaultExtractorInput input = new DefaultExtractorInput(new DataReaderInputStream(reader), position);
            this.tertiaryValue = input;
            if ((Extractor) this.secondaryValue != null) {
                return;
            }
            Extractor[] extractors = ((ExtractorProvider) this.primaryValue).createExtractorsForUri(uri, map);
            int length = extractors.length;
            ArrayImmutableList emptyList = ArrayImmutableList.EMPTY;
            Checks.checkNonNegative(length, "expectedSize");
            ImmutableListBuilder failures = new ImmutableListBuilder(length);
            // With a single candidate, sniffing is skipped and that extractor is trusted.
            // Otherwise the first extractor whose sniff succeeds wins, and details from failed
            // sniffs are collected.
            if (extractors.length == 1) {
                this.secondaryValue = extractors[0];
            } else {
                for (Extractor extractor : extractors) {
                    try {
                        if (extractor.sniff(input)) {
                            this.secondaryValue = extractor;
                            break;
                        }
                        failures.add(extractor.sniffFailureDetails());
                    } catch (EOFException ignored) {
                        // Too little data for this extractor to recognise the stream; try the next one.
                    } finally {
                        // A failed sniff may only peek, so the read position must still equal the
                        // start. Resetting the peek buffer lets the next extractor sniff from the
                        // beginning.
                        Verify.checkState((Extractor) this.secondaryValue != null || input.position == position);
                        input.peekBufferPosition = 0;
                    }
                }
                if ((Extractor) this.secondaryValue == null) {
                    // When no extractor matches, the message lists each candidate's name joined by
                    // ", ".
                    TaggedString separator = new TaggedString(", ", 6);
                    Iterator iterator = Iterators2.transform(ImmutableList.copyOf(extractors), new SwitchDispatcher(13)).iterator();
                    StringBuilder sb = new StringBuilder();
                    separator.appendTo(sb, iterator);
                    String message = "None of the available extractors (" + sb.toString() + ") could read the stream.";
                    uri.getClass();
                    ImmutableList details = failures.build();
                    UnsupportedStreamException error = new UnsupportedStreamException(message, null, false, 1);
                    ImmutableList.copyOf((java.util.Collection) details);
                    throw error;
                }
            }
            ((Extractor) this.secondaryValue).init(output);
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, including checked ones such as IOException,
            // without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    public boolean hasActiveNotification(ReminderKey reminderKey) {
        // First looks for a live system notification with this key's tag and id 0, the pair that
        // showNotification posts. If none is found, the notifier is asked under its file lock.
        NotificationManager nm = (NotificationManager) secondaryValue;
        StatusBarNotification[] notifications = nm.getActiveNotifications();
        notifications.getClass();
        for (StatusBarNotification notif : notifications) {
            if (Equality.areEqual(notif.getTag(), reminderKey.toKeyString()) && notif.getId() == 0) {
                return true;
            }
        }
        CompanionNotifications notifier = CompanionNotifications.instance;
        Context context = (Context) tertiaryValue;
        String key = reminderKey.toKeyString();
        if (!((Boolean) notifier.runWithFileLock(context, new DeferredAction(context, key, 32))).booleanValue()) {
            return false;
        }
        return true;
    }

    public boolean hasPendingStream() {
        // True once slot two holds a pending stream.
        return (PendingStream) secondaryValue != null;
    }

    public int getOrDefault(int key) {
        // Absent keys read as 0.
        Integer value = (Integer) ((Map) tertiaryValue).get(key);
        return value != null ? value : 0;
    }

    public void showNotification(StoredReminder reminder) {
        // When the read state is enabled, the reminder is first handed to the notifier under its
        // file lock, and a true result ends here. Otherwise a system notification is posted
        // instead.
        String reminderBody = reminder.text;
        ReminderKey reminderKey = reminder.key;
        Context context = (Context) tertiaryValue;
        BatteryState batteryState = AtomicFileReader.INSTANCE.read(context);
        if (batteryState.enabled) {
            CompanionNotifications notifier = CompanionNotifications.instance;
            long delay = batteryState.epoch;
            String key = reminderKey.toKeyString();
            // Only this handoff path turns a null body into an empty string; the system
            // notification uses the raw text.
            String body = reminderBody == null ? "" : reminderBody;
            String action = reminderKey.toUri("open").toString();
            if (((Boolean) notifier.runWithFileLock(context, new PreferenceLoader(delay, context, body, "", key, action, false, false))).booleanValue()) {
                return;
            }
        }
        // Tapping opens the entry activity with a per-reminder data URI, so each reminder gets its
        // own PendingIntent.
        Intent intent = new Intent(context, EntryActivity.class).setAction("io.github.taldafen.dsh_app.action.OPEN_COMPANION_TASK").setData(reminderKey.toUri("open"));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce stops updates for the same reminder from sounding again.
        // VISIBILITY_PRIVATE hides the body on a secure lock screen.
        Notification notification = new Notification.Builder(context, "dsh-phone-notify")
                .setSmallIcon(2131165320).setContentTitle(LocaleUtils.getString(context, 2131624330))
                .setContentText(reminderBody)
                .setStyle(new Notification.BigTextStyle().bigText(reminderBody))
                .setContentIntent(pendingIntent).setCategory("reminder").setVisibility(Notification.VISIBILITY_PRIVATE)
                .setOnlyAlertOnce(true).setAutoCancel(true).build();
        notification.getClass();
        NotificationManager nm = (NotificationManager) secondaryValue;
        // Tag plus id 0 means posting again for the same key replaces the earlier notification.
        nm.notify(reminderKey.toKeyString(), 0, notification);
    }

    public boolean isSameOrigin(String otherUri) {
        URI sourceUri = (URI) this.secondaryValue;
        try {
            URI otherUriInstance = new URI(otherUri);
            if (Equality.areEqual(otherUriInstance.getScheme(), sourceUri.getScheme())
                    && Equality.areEqual(otherUriInstance.getRawAuthority(), sourceUri.getRawAuthority())) {
                String path = otherUriInstance.normalize().getPath();
                path.getClass();
                if (StringUtils.startsWith(path, (String) this.tertiaryValue, false) && otherUriInstance.getRawUserInfo() == null) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Unparseable or incomplete URIs never match.
        }
        return false;
    }

    public AppDispatcher(int kind, boolean flag) {
        // Sets only the kind; the slots stay null until the caller fills them.
        this.kind = kind;
    }

    public AppDispatcher(Object primaryValue, Object secondaryValue, Object tertiaryValue, int kind) {
        // Stores the arguments in declared slot order.
        this.kind = kind; this.primaryValue = primaryValue; this.secondaryValue = secondaryValue; this.tertiaryValue = tertiaryValue;
    }

    public AppDispatcher(Object o1, Object o2, Object o3, int kind, boolean flag) {
        this.kind = kind; this.tertiaryValue = o1; this.primaryValue = o2; this.secondaryValue = o3;
    }

    public AppDispatcher(int kind) {
        // Starts with two empty maps and a shared offsets constant chosen by kind.
        this.kind = kind;
        switch (kind) {
            case 3:
                this.primaryValue = new HashMap<>();
                this.secondaryValue = new HashMap<>();
                this.tertiaryValue = AppDispatcher.alternateOffsets;
                return;
            default:
                this.primaryValue = new HashMap<>();
                this.secondaryValue = new HashMap<>();
                this.tertiaryValue = AppDispatcher.defaultOffsets;
                return;
        }
    }

    public AppDispatcher(String url, URI uri) {
        // Kind 11 base-prefix builder. For path "/base/app/main.js" the prefix is "/base/"; a path
        // without "/app/", such as "/index.html", gives "/index.html/".
        this.kind = 11;
        this.primaryValue = url;
        this.secondaryValue = uri;
        // Opaque URIs have a null path and fail here with NullPointerException.
        String path = uri.getPath(); path.getClass();
        int i = StringUtils.indexOf(path, "/app/", 0, false, 6);
        if (i != -1) {
            path = path.substring(0, i);
        }
        this.tertiaryValue = path.concat("/");
    }

    public AppDispatcher(File appLibraryPath) {
        this.kind = 10;
        this.primaryValue = appLibraryPath;
        // A single-thread executor runs submitted tasks one at a time in submission order.
        ExecutorService currentExecutor = Executors.newSingleThreadExecutor();
        currentExecutor.getClass();
        this.secondaryValue = currentExecutor;
    }

    public AppDispatcher(String libraryName, String assetsPath, String libraryDirectory) {
        this.kind = 23;
        // Null arguments fall back to "libapp.so" and "flutter_assets"; the library directory
        // stays null if none is given.
        this.primaryValue = libraryName == null ? "libapp.so" : libraryName;
        this.secondaryValue = assetsPath == null ? "flutter_assets" : assetsPath;
        this.tertiaryValue = libraryDirectory;
    }

    public AppDispatcher(Context context, int kind) {
        // Kind 12 keeps the given context plus the alarm and notification services used by the
        // reminder methods. Every other kind keeps the application context with an empty class set
        // and an empty module map.
        this.kind = kind;
        switch (kind) {
            case 12:
                tertiaryValue = context;
                AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
                primaryValue = alarmManager;
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                secondaryValue = notificationManager;
                return;
            default:
                Context applicationContext = context.getApplicationContext();
                this.tertiaryValue = applicationContext;
                this.secondaryValue = new HashSet<>();
                this.primaryValue = new HashMap<>();
                return;
        }
    }

    public AppDispatcher(Vibrator vibrator) {
        // Kind 22 probes six composition primitive ids once and caches two maps: id to supported
        // flag in slot two, and id to duration in slot three. Each probe gets a copy of the id
        // array, so the array kept in slot one is never handed to the platform.
        int kind = 22;
        this.kind = kind;
        vibrator.getClass();
        int[] ids = new int[]{1, 7, 2, 8, 4, 5};
        this.primaryValue = ids;
        int[] comp = Arrays.copyOf(ids, ids.length);
        boolean[] primitives = vibrator.arePrimitivesSupported(comp);
        primitives.getClass();
        List list;
        // Boxes the per-id results into a list so they can be zipped with the ids.
        switch (primitives.length) {
            case 0:
                list = EmptyList.INSTANCE;
                break;
            case 1:
                list = ListFactory.listOf(primitives[0]);
                break;
            default:
                ArrayList<Boolean> arrayList = new ArrayList<>(primitives.length);
                for (boolean primitive : primitives) {
                    arrayList.add(Boolean.valueOf(primitive));
                }
                list = arrayList;
                break;
        }
        this.secondaryValue = MapUtils.toMap(ArrayOps.zip(ids, list));
        int[] ids2 = (int[]) primaryValue;
        int[] comp2 = Arrays.copyOf(ids2, ids2.length);
        int[] durations = vibrator.getPrimitiveDurations(comp2);
        durations.getClass();

        switch (durations.length) {
            case 0:
                list = EmptyList.INSTANCE;
                break;
            case 1:
                list = ListFactory.listOf(durations[0]);
                break;
            default:
                ArrayList<Integer> arrayList = new ArrayList<>(durations.length);
                list = arrayList;
                for (int dur : durations) {
                    arrayList.add(Integer.valueOf(dur));
                }
                break;
        }
        tertiaryValue = MapUtils.toMap(ArrayOps.zip(ids2, list));
    }

    /**
     * Kind 22: whether the vibrator supports the composition primitive; ids outside the probed set
     * count as unsupported.
     */
    public final boolean isPrimitiveSupported(int primitiveId) {
        return Boolean.TRUE.equals(((Map) secondaryValue).get(Integer.valueOf(primitiveId)));
    }

    /**
     * Kind 22: the primitive's duration in ms as the vibrator reports it; 0 when unknown.
     */
    public final int primitiveDuration(int primitiveId) {
        Object duration = ((Map) tertiaryValue).get(Integer.valueOf(primitiveId));
        return duration instanceof Integer ? ((Integer) duration).intValue() : 0;
    }

    public AppDispatcher(CameraInfoHolder holder) {
        // Kind 15 caches the sensor's active array as the uncropped region. A camera that does not
        // report it fails here with NullPointerException.
        this.kind = 15;
        primaryValue = holder;
        CameraCharacteristicsAccess characteristics = holder.metadata;
        CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE; key.getClass();
        Object rect = ((CameraCharacteristicsAccess) characteristics).get(key); rect.getClass();
        tertiaryValue = (Rect) rect;
    }

    public AppDispatcher(BinaryMessenger binaryMessenger, FlutterJNI jni) {
        // Kind 4 registers a handler on the accessibility channel and keeps the engine for the
        // dispatch methods.
        this.kind = 4;
        TaggedHolder handler = new TaggedHolder(9, this);
        Dispatcher channel = new Dispatcher(2, binaryMessenger, StandardMessageCodec.INSTANCE, null, "flutter/accessibility");
        primaryValue = channel;
        channel.setHandler(handler);
        secondaryValue = jni;
    }

    public AppDispatcher(AudioProcessor[] stages) {
        // Appends a silence skipper and then a speed processor after the given stages, so 2 stages
        // give an array of 4 with the new processors at indices 2 and 3. Speed and pitch start at
        // 1.0 and every format starts as NOT_SET.
        this.kind = 16;
        SilenceSkipper silenceSkipper = new SilenceSkipper();
        TimeStretchAudioProcessor speedProcessor = new TimeStretchAudioProcessor();
        speedProcessor.speed = 1.0f;
        speedProcessor.pitch = 1.0f;
        AudioFormat2 audioFormat = AudioFormat2.NOT_SET;
        speedProcessor.activeInputFormat = audioFormat;
        speedProcessor.activeOutputFormat = audioFormat;
        speedProcessor.inputFormat = audioFormat;
        speedProcessor.outputFormat = audioFormat;
        ByteBuffer byteBuffer = AudioProcessor.EMPTY_BUFFER;
        speedProcessor.buffer = byteBuffer;
        speedProcessor.shortBuffer = byteBuffer.asShortBuffer();
        speedProcessor.pendingOutputBuffer = byteBuffer;
        speedProcessor.requestedSampleRate = -1;
        AudioProcessor[] allStages = new AudioProcessor[stages.length + 2];
        this.primaryValue = allStages;
        System.arraycopy(stages, 0, allStages, 0, stages.length);
        this.secondaryValue = silenceSkipper;
        this.tertiaryValue = speedProcessor;
        allStages[stages.length] = silenceSkipper;
        allStages[stages.length + 1] = speedProcessor;
    }

    public AppDispatcher(EventChannel eventChannel, StreamHandler handler) {
        // Kind 20 keeps the channel in slot three and the stream handler in slot one for
        // onMessage.
        this.kind = 20;
        this.tertiaryValue = eventChannel;
        // An empty reference means no stream is active. onMessage swaps sinks in and out of it
        // atomically.
        this.secondaryValue = new AtomicReference<>(null);
        this.primaryValue = handler;
    }

    public AppDispatcher(String threadNameSuffix) {
        // Kind 1 loader whose single worker thread is named with the given suffix, for example
        // "ExoPlayer:Loader:x" for suffix "x".
        this(1, new ReleasingExecutor(Executors.newSingleThreadExecutor(new PrefixThreadFactory("ExoPlayer:Loader:".concat(threadNameSuffix), 1)), new ActionSwitch(10)));
    }

    public AppDispatcher(int kind, Object encoder2) {
        // Generic form that stores just one object in slot one.
        this.kind = kind;
        this.primaryValue = encoder2;
    }

    public AppDispatcher(BiometricMigration migration, Cipher cipher, HashMap data) {
        // Places the arguments exactly where onSuccess case 25 reads them.
        this.kind = 25;
        this.tertiaryValue = migration;
        this.secondaryValue = cipher;
        this.primaryValue = data;
    }

    public AppDispatcher(AudioTrack mAudioTrack, AudioTrackEventCallback callback) {
        // Kind 17 registers a routing listener that receives callbacks on the creating thread's
        // looper.
        this.kind = 17;
        primaryValue = mAudioTrack;
        secondaryValue = callback;
        tertiaryValue = new RoutingChangeListener(this);
        Handler handler = new Handler(Looper.myLooper());
        mAudioTrack.addOnRoutingChangedListener((RoutingChangeListener) tertiaryValue, handler);
    }

    public AppDispatcher(PlaybackWatcher watcher) {
        // Kind 18 keeps a handler on the creating thread's looper together with a task bound to
        // this instance.
        this.kind = 18;
        this.tertiaryValue = watcher;
        this.primaryValue = new Handler(Looper.myLooper());
        this.secondaryValue = new WatchTask(this);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw sneakyThrow(e) and
        // satisfy the compiler; it never actually returns.
        throw (T) thrown;
    }
}
