/*
 * Flutter plugin on the "dsh/native-files" channel that lets Dart open the system document or
 * photo picker and then read the picked files. A "pick" call validates the owner and byte budgets,
 * stores a PickSession and the pending result, arms a timeout and starts the picker.
 * onActivityResult for request 27987 collects the returned URIs and hands them to a background
 * reader. "read" finds a file entry by handle in the active session and reads it on the executor.
 * cancelActiveSession is the shared teardown: it answers any waiting pick with null, deactivates
 * the session and queues cleanup. While pickerActive, reading, cleaning or a pending field is set,
 * a new pick is refused as busy.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import io.github.taldafen.dsh_app.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class FilePickerPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, ActivityResultListener {
    /**
     * 5 × 60 × 1000 = 300000 ms, the delay before timeoutTask runs after a pick starts.
     */
    private static final long TIMEOUT_MS = 5L * 60 * 1000;
    /**
     * Owner must be exactly 32 letters, digits, underscores or hyphens; "cancel" and "read"
     * compare their owner argument with the session's owner.
     */
    private static final Pattern OWNER = Pattern.compile("^[A-Za-z0-9_-]{32}$");

    /**
     * Main-looper handler that carries the timeout; cancelActiveSession removes it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Two worker threads run read and cleanup tasks off the main thread.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public Context context;
    public ActivityPluginBinding activityBinding;
    /**
     * Set by pick and cleared by cancelActiveSession; read calls must name its owner.
     */
    public PickSession pendingSession;
    /**
     * Dart result of the pick call, answered once. Nulling it before answering keeps
     * cancelActiveSession from sending a second reply.
     */
    public ResultCallback5 pendingResult;
    /**
     * Set by startReading; while it is true, picks and reads are refused as busy.
     */
    public boolean reading;
    /**
     * Set when cleanup is queued; it blocks picks and reads in the same way as reading.
     */
    public boolean cleaning;
    public boolean pickerActive;
    /**
     * Runnable that pick posts for TIMEOUT_MS and that cancelActiveSession removes.
     */
    public final TimeoutTask timeoutTask = new TimeoutTask(this, 0);

    public FilePickerPlugin() {
    }

    public static Intent createOpenDocumentIntent(final boolean imagesOnly, final boolean allowMultiple, final boolean visual) {
        final Intent open = new Intent("android.intent.action.OPEN_DOCUMENT");
        open.addCategory("android.intent.category.OPENABLE");
        open.setType((imagesOnly && !visual) ? "image/*" : "*/*");
        if (visual) {
            open.putExtra("android.intent.extra.MIME_TYPES", new String[] { "image/*", "video/*" });
        }
        open.putExtra("android.intent.extra.ALLOW_MULTIPLE", allowMultiple);
        open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return open;
    }

    @Override
    public final void onAttachedToActivity(final ActivityPluginBinding activityPluginBinding) {
        // getClass() only forces a NullPointerException for a null binding.
        activityPluginBinding.getClass();
        this.activityBinding = activityPluginBinding;
        // Registering here is how onActivityResult receives the picker's reply.
        activityPluginBinding.addActivityResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(final FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding.getClass();
        final Context applicationContext = flutterPluginBinding.applicationContext;
        applicationContext.getClass();
        this.context = applicationContext;
        // Calls from Dart on this channel arrive in onMethodCall.
        new MethodChannel(flutterPluginBinding.binaryMessenger, "dsh/native-files").setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromActivity() {
        this.onDetachedFromActivityForConfigChanges();
        // Clearing pickerActive keeps a later pick from being refused as busy once the activity
        // that showed the picker is gone.
        this.pickerActive = false;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        final ActivityPluginBinding activityBinding = this.activityBinding;
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(this);
        }
        this.activityBinding = null;
        // Any session is cancelled, so a waiting pick gets null instead of waiting for a reply
        // from the old activity.
        this.cancelActiveSession();
    }

    @Override
    public final void onMethodCall(final MethodCall call, final ResultCallback5 result) {
        call.getClass();
        switch (call.method) {
            case "capabilities":
                // Tells Dart that file selection is supported.
                result.success(
                        Collections.singletonMap("files", true));
                return;
            case "cancel":
                // Cancel takes effect only when the owner argument equals the active session's
                // owner; Dart gets success(null) in every case.
                if (Objects2.equal(call.argument("owner"),
                        this.pendingSession != null ? this.pendingSession.owner : null)) {
                    this.cancelActiveSession();
                }
                result.success(null);
                return;
            case "pick": {
                final ActivityPluginBinding binding = this.activityBinding;
                final Activity activity = (binding != null) ? binding.getActivity() : null;
                // A selection may only start from a user tap while the app is in the foreground.
                if (activity == null || !MainActivity.isForeground
                        || !Objects2.equal(call.argument("userGesture"), true)) {
                    result.error("unavailable",
                            "selection needs a foreground tap", null);
                    return;
                }
                // Only one selection may run at a time: an open picker, an unanswered pick, a live
                // session, or a running read or cleanup makes this call busy.
                if (this.pickerActive || this.pendingResult != null || this.pendingSession != null
                        || this.reading || this.cleaning) {
                    result.error("busy",
                            "a file selection is already active", null);
                    return;
                }
                String owner = (String) call.argument("owner");
                if (owner == null) {
                    // A missing owner becomes the empty string, which fails the pattern below.
                    owner = "";
                }
                if (!OWNER.matcher(owner).matches()) {
                    result.error("invalid", "invalid owner", null);
                    return;
                }
                int maxFiles;
                UploadLimits limits;
                try {
                    final Integer maxFilesArg = (Integer) call.argument("maxFiles");
                    // maxFiles defaults to 1; missing byte limits default to 0, which fails the
                    // budget check below.
                    if (maxFilesArg != null)
                        maxFiles = maxFilesArg;
                    else
                        maxFiles = 1;
                    final Integer maxBytesArg = (Integer) call.argument("maxBytes");
                    final int maxBytes;
                    if (maxBytesArg != null)
                        maxBytes = maxBytesArg;
                    else
                        maxBytes = 0;
                    final Integer maxTotalBytesArg = (Integer) call.argument("maxTotalBytes");
                    final int maxTotalBytes;
                    if (maxTotalBytesArg != null)
                        maxTotalBytes = maxTotalBytesArg;
                    else
                        maxTotalBytes = 0;
                    final boolean ownFile = Objects2.equal(call.argument("own"), true);
                    // session.limits.maxFiles is later read as the file limit.
                    limits = new UploadLimits();
                    limits.maxFiles = maxFiles;
                    limits.maxFileBytes = maxBytes;
                    limits.maxTotalBytes = maxTotalBytes;
                    limits.readByHandle = new LinkedHashMap();
                    // "own" picks allow one file and budgets up to 30 MiB; others allow up to
                    // 4 files, 8 MiB per file and 16 MiB in total.
                    if (ownFile) {
                        // Upper bounds are exclusive: 31457281 allows at most 31457280 bytes.
                        // Example: maxFiles 1, maxBytes 10485760 and maxTotalBytes 20971520 pass,
                        // while maxFiles 2 fails.
                        if (maxFiles != 1 || 1 > maxBytes || maxBytes >= 31457281 || 1 > maxTotalBytes
                                || maxTotalBytes >= 31457281) {
                            // The catch below turns an IllegalArgumentException raised in this
                            // block into an "invalid" reply.
                            ResultHolder4.failRequirement("Failed requirement.");
                            throw null;
                        }
                    } else if (1 > maxFiles || maxFiles >= 5 || 1 > maxBytes || maxBytes >= 8388609
                            || 1 > maxTotalBytes || maxTotalBytes >= 16777217) {
                        ResultHolder4.failRequirement("Failed requirement.");
                        throw null;
                    }
                }
                catch (IllegalArgumentException ex) {
                    result.error("invalid", "invalid byte budget", null);
                    return;
                }
                final boolean imagesOnly = Objects2.equal(call.argument("images"), true);
                final boolean visual = Objects2.equal(call.argument("visual"), true);
                Intent intent;
                // The photo picker is used only on API 33 or later, and only for image or visual
                // picks; every other request uses OPEN_DOCUMENT.
                if ((!imagesOnly && !visual) || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    intent = createOpenDocumentIntent(imagesOnly, maxFiles > 1, visual);
                } else {
                    intent = new Intent("android.provider.action.PICK_IMAGES");
                    // For visual picks the type stays unset, so images and videos both remain
                    // selectable.
                    if (!visual) {
                        intent.setType("image/*");
                    }
                    // The count is clamped to the platform maximum, and the extra is left out for
                    // a single file, which keeps the picker in single-selection mode.
                    final int min = Math.min(maxFiles,
                            MediaStore.getPickImagesMaxLimit());
                    if (min > 1) {
                        intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", min);
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Session and result are stored before launch so that onActivityResult can find
                // them.
                this.pendingSession = new PickSession(owner, limits);
                final ResultCallback5 pendingResult = result;
                this.pendingResult = pendingResult;
                this.pickerActive = true;
                this.handler.postDelayed(this.timeoutTask, TIMEOUT_MS);
                try {
                    try {
                        activity.startActivityForResult(intent, 27987);
                    } catch (ActivityNotFoundException notFound) {
                        // Without a photo picker activity, the request falls back to OPEN_DOCUMENT
                        // with the same options.
                        activity.startActivityForResult(createOpenDocumentIntent(
                                imagesOnly, limits.maxFiles > 1, visual), 27987);
                    }
                } catch (Exception ex) {
                    this.pickerActive = false;
                    // pendingResult is cleared first so that cancelActiveSession does not answer
                    // success before this error is sent.
                    this.pendingResult = null;
                    this.cancelActiveSession();
                    pendingResult.error("unavailable", "no system file selector",
                            null);
                }
                return;
            }
            case "read": {
                final PickSession pendingSession = this.pendingSession;
                final String handle = (String) call.argument("handle");
                FileEntry2 fileEntry = null;
                if (pendingSession != null) {
                    // Linear search by handle while holding the files list's lock; a null handle
                    // matches nothing because equals is called on each entry's handle.
                    synchronized (pendingSession.files) {
                        final ArrayList files = pendingSession.files;
                        final Iterator iterator = files.iterator();
                        while (iterator.hasNext()) {
                            final Object next = iterator.next();
                            if (((FileEntry2) next).handle.equals(handle)) {
                                fileEntry = (FileEntry2) next;
                                break;
                            }
                        }
                    }
                }
                // A missing or inactive session, a wrong owner and an unknown handle all give the
                // same "cancelled" reply.
                if (pendingSession == null || !pendingSession.active
                        || !Objects2.equal(call.argument("owner"), pendingSession.owner)
                        || fileEntry == null) {
                    result.error("cancelled",
                            "file selection expired", null);
                    return;
                }
                // startReading may still answer busy if a read or cleanup is running.
                this.startReading(result, pendingSession,
                        new BridgeActionTask(fileEntry, this, pendingSession, 15));
                return;
            }
            default:
                result.notImplemented();
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(
            final ActivityPluginBinding activityPluginBinding) {
        activityPluginBinding.getClass();
        this.onAttachedToActivity(activityPluginBinding);
    }

    /**
     * With nothing pending, this only removes the timeout. A waiting pick gets success(null), the
     * same reply as a user cancel. The session is marked inactive and its cancellation is
     * triggered before cleanup is queued, so later reads fail as cancelled.
     */
    public final void cancelActiveSession() {
        this.handler.removeCallbacks(this.timeoutTask);
        final ResultCallback5 pendingResult = this.pendingResult;
        if (pendingResult != null) {
            pendingResult.success(null);
        }
        this.pendingResult = null;
        final PickSession pendingSession = this.pendingSession;
        if (pendingSession == null) {
            return;
        }
        this.pendingSession = null;
        pendingSession.active = false;
        pendingSession.cancellation.cancel();
        // While cleanup is pending, new picks and reads are answered busy.
        this.cleaning = true;
        this.executor.execute(new CleanupTask(pendingSession, this, 12));
    }

    /**
     * Allows one read at a time: a call made while reading or cleaning is answered busy at once.
     * Otherwise reading is set on the calling thread before the task is queued.
     */
    public final void startReading(final ResultCallback5 resultCallback7,
            final PickSession pickSession, final Function0 task2) {
        if (this.reading || this.cleaning) {
            resultCallback7.error("busy", "file reader is busy", null);
            return;
        }
        this.reading = true;
        this.executor
                .execute(new CallbackTask3(task2, this, pickSession, resultCallback7, 12));
    }

    @Override
    public final boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 27987: {
                // Any reply to this request code clears the picker flag, even after a cancel;
                // returning true marks the result as consumed.
                this.pickerActive = false;
                final PickSession session = this.pendingSession;
                // After cancelActiveSession, the late reply is dropped.
                if (session == null || this.pendingResult == null) {
                    return true;
                }
                final ResultCallback5 result = this.pendingResult;
                this.pendingResult = null;
                int itemCount;
                // -1 is Activity.RESULT_OK.
                if (resultCode == -1 && data != null) {
                    // A multiple selection arrives as ClipData, while a single pick may only set
                    // getData. Example: 3 files with maxFiles 2 gives itemCount 3, which cancels
                    // and replies too-large.
                    final ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        itemCount = clipData.getItemCount();
                    } else if (data.getData() != null) {
                        itemCount = 1;
                    } else {
                        itemCount = 0;
                    }
                    if (itemCount < 1 || itemCount > session.limits.maxFiles) {
                        this.cancelActiveSession();
                        result.error("too-large", "too many selected files", null);
                        return true;
                    }
                    // Loops over indices 0 to itemCount-1. An item without a URI falls back to the
                    // intent's data URI, and getClass() throws if that is null as well.
                    final kotlin.ranges.IntRange indices = kotlin.ranges.RangesKt.until(0, itemCount);
                    final ArrayList<Uri> uris = new ArrayList<>(
                            CollectionUtils.sizeHint(indices));
                    final Iterator iterator = indices.iterator();
                    while (true) {
                        final kotlin.collections.IntIterator indexIterator = (kotlin.collections.IntIterator) iterator;
                        if (!indexIterator.hasNext()) {
                            break;
                        }
                        final int index = indexIterator.nextInt();
                        final ClipData clipData2 = data.getClipData();
                        Uri uri;
                        if (clipData2 != null) {
                            final ClipData.Item item = clipData2.getItemAt(index);
                            if (item != null) {
                                final Uri itemUri = item.getUri();
                                if (itemUri != null) {
                                    uri = itemUri;
                                } else {
                                    uri = data.getData();
                                    uri.getClass();
                                }
                            } else {
                                uri = data.getData();
                                uri.getClass();
                            }
                        } else {
                            uri = data.getData();
                            uri.getClass();
                        }
                        uris.add(uri);
                    }
                    // The background task is tied to this session and answers the pick result, or
                    // startReading answers busy.
                    this.startReading(result, session, new BridgeActionTask(
                            uris, session, this, 14));
                } else {
                    // A cancelled picker or a reply without data ends the session and answers
                    // null.
                    this.cancelActiveSession();
                    result.success(null);
                }
                break;
            }
            default: {
                // Other request codes are left to other listeners.
                return false;
            }
        }
        return true;
    }
}
