/*
 * Flutter plugin that turns launch and new-intent extras into "entry" maps sent over its method
 * channel, holding them in pendingEntries until the Dart side calls "ready". handleIntent builds
 * the map for each accepted kind. onAttachedToActivity feeds it the launch intent, and accepts
 * feeds it later intents. "setRecent" filters incoming items into ShortcutEntry objects and hands
 * them to PostTask on a single background thread. onAttachedToEngine must run before any dispatch,
 * since it sets appContext and channel.
 */
package unnamed;

import kotlin.collections.EmptyList;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShortcutsPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, IntentFilterPredicate {
    public static final LazyValue lazyExtraKey;
    public Context appContext;
    public MethodChannel channel;
    /**
     * Entry maps that arrive before "ready" wait here in arrival order and are sent in that order.
     */
    public final ArrayList pendingEntries = new ArrayList();
    public boolean readyToDispatch;
    public ActivityPluginBinding activityBinding;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService backgroundExecutor;

    static {
        lazyExtraKey = new LazyValue(new ValueSupplier(1));
        // A single thread runs setRecent tasks one at a time, in submission order.
        ExecutorService mExecutorService = Executors.newSingleThreadExecutor(new NamedThreadFactory3(11));
        backgroundExecutor = mExecutorService;
    }

    /**
     * Returns false only when the action does not match; every other returning path gives true,
     * even when nothing is dispatched.
     */
    public final boolean handleIntent(Intent intent) {
        Map entry;
        if (!Equality.a(intent.getAction(), "")) {
            return false;
        }
        String stringExtra = intent.getStringExtra("");
        if (stringExtra == null) {
            return true;
        }
        // Only the screenshot kind needs appContext, for its cache directory.
        boolean isScreenshot = stringExtra.equals("screenshot");
        LazyValue lazyValue = lazyExtraKey;
        ArrayList arrayList = pendingEntries;
        if (isScreenshot) {
            Context context = appContext;
            if (context == null) {
                Equality.c("context");
                throw null;
            }
            File mCacheDir = context.getCacheDir();
            mCacheDir.getClass();
            Object value = lazyValue.getValue();
            value.getClass();
            // A screenshot entry is made only if an extra equals lazyExtraKey's value and
            // ScreenshotFiles finds a file; otherwise nothing is sent.
            if (Equality.a(intent.getStringExtra(""), value)) {
                File mFile = ScreenshotFiles.findScreenshot(mCacheDir, intent.getStringExtra(""));
                entry = mFile != null ? MapUtils.mapOf(new ObjectPair("kind", "screenshot"), new ObjectPair("path", mFile.getPath())) : null;
            } else {
                entry = null;
            }
            if (entry != null) {
                // Every dispatch follows one pattern: queue while not ready, otherwise invoke
                // "entry" on channel; a null channel calls Equality.c and throws.
                if (!readyToDispatch) {
                    arrayList.add(entry);
                    return true;
                }
                MethodChannel mChannel = channel;
                if (mChannel != null) {
                    mChannel.invokeMethod("entry", entry, null);
                    return true;
                }
                Equality.c("methods");
                throw null;
            }
            return true;
        }
        // Every non-screenshot kind also needs the extra that matches lazyExtraKey's value.
        Object value2 = lazyValue.getValue();
        value2.getClass();
        if (!Equality.a(intent.getStringExtra(""), value2)) {
            return true;
        }
        if (stringExtra.equals("companion_assistant")) {
            ObjectPair pair = new ObjectPair("kind", stringExtra);
            String page = intent.getStringExtra("io.github.taldafen.dsh_app.entry.ASSIST_PAGE");
            Page serviceCache = SpeechServiceResolver.serviceCache;
            Object pPage = null;
            // The cached page is used only when its key equals the intent's page extra, and a
            // match clears the cache even if it is too old. Example: stored at 50000 ms and read
            // at 57000 gives 7000, so the page is used; at 61000 it is null.
            if (serviceCache != null && !serviceCache.key.equals(page)) {
                serviceCache = null;
            }
            if (serviceCache != null) {
                SpeechServiceResolver.serviceCache = null;
                // The cached page is only used within ten seconds of being stored.
                pPage = (SystemClock.elapsedRealtime() - serviceCache.timestamp < 10000L) ? serviceCache.page : null;
            }
            ObjectPair[] pairsArray = new ObjectPair[3];
            pairsArray[0] = pair;
            pairsArray[1] = new ObjectPair("page", pPage);
            pairsArray[2] = new ObjectPair("returnToApp", intent.getBooleanExtra("io.github.taldafen.dsh_app.entry.ASSIST_RETURN", false));
            entry = MapUtils.mapOf(pairsArray);
            // Queued entries are filtered by TransformFunction(23) before this entry is queued or
            // sent.
            kotlin.collections.CollectionsKt.removeAll(arrayList, (kotlin.jvm.functions.Function1) new TransformFunction(23));
            if (!readyToDispatch) {
                arrayList.add(entry);
                return true;
            }
            MethodChannel mChannel = channel;
            if (mChannel != null) {
                mChannel.invokeMethod("entry", entry, null);
                return true;
            }
            Equality.c("methods");
            throw null;
        } else if (stringExtra.equals("companion_task")) {
            String taskId = intent.getStringExtra("");
            long longExtra = intent.getLongExtra("", 0L);
            // Task entries need a non-empty taskId and a long extra of at least 1.
            if (taskId == null || taskId.length() == 0 || longExtra < 1L) {
                return true;
            }
            Map taskEntry = MapUtils.mapOf(new ObjectPair("kind", stringExtra), new ObjectPair("taskId", taskId), new ObjectPair("", longExtra));
            if (!readyToDispatch) {
                arrayList.add(taskEntry);
                return true;
            }
            MethodChannel mChannel = channel;
            if (mChannel != null) {
                mChannel.invokeMethod("entry", taskEntry, null);
                return true;
            }
            Equality.c("methods");
            throw null;
        } else if (!stringExtra.equals("new") && !stringExtra.equals("voice") && !stringExtra.equals("chat")) {
            return true;
        } else {
            String sessionId = intent.getStringExtra("");
            // Only "chat" requires a session id; "new" and "voice" may carry null.
            if (stringExtra.equals("chat") && (sessionId == null || sessionId.length() == 0)) {
                return true;
            }
            Map sessionEntry = MapUtils.mapOf(new ObjectPair("kind", stringExtra), new ObjectPair("sessionId", sessionId), new ObjectPair("host", intent.getStringExtra("")), new ObjectPair("text", intent.getStringExtra("")));
            if (!readyToDispatch) {
                arrayList.add(sessionEntry);
                return true;
            }
            MethodChannel mChannel = channel;
            if (mChannel != null) {
                mChannel.invokeMethod("entry", sessionEntry, null);
                return true;
            }
            Equality.c("methods");
            throw null;
        }
    }

    @Override
    public final boolean accepts(Intent intent) {
        intent.getClass();
        return handleIntent(intent);
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding mBinding) {
        mBinding.getClass();
        this.activityBinding = mBinding;
        mBinding.addOnNewIntentListener(this);
        Intent intent = mBinding.getActivity().getIntent();
        if (intent == null) {
            return;
        }
        // A handled launch intent gets this boolean extra set, so re-attaching after a
        // configuration change, which calls this method again, does not dispatch it twice.
        if (intent.getBooleanExtra("", false)) {
            return;
        }
        // Skip intents relaunched from the recent tasks list.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return;
        }
        if (handleIntent(intent)) {
            intent.putExtra("", true);
        }
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding who) {
        who.getClass();
        Context mContext = who.applicationContext;
        mContext.getClass();
        this.appContext = mContext;
        // The dispatch paths and the screenshot lookup read the channel and context set here.
        MethodChannel mChannel = new MethodChannel(who.binaryMessenger, "dsh/shortcuts");
        mChannel.setMethodCallHandler(this);
        this.channel = mChannel;
    }

    @Override
    public final void onDetachedFromActivity() {
        // onDetachedFromActivityForConfigChanges runs this same path, dropping the listener and
        // the binding.
        ActivityPluginBinding mActivityBinding = this.activityBinding;
        if (mActivityBinding != null) {
            mActivityBinding.removeOnNewIntentListener(this);
        }
        this.activityBinding = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 callback) {
        call.getClass();
        String methodName = call.method;
        // "ready" sets the flag first so new intents go straight out. It then snapshots and clears
        // the queue, replies true, and sends the snapshot in order.
        if (methodName.equals("ready")) {
            readyToDispatch = true;
            ArrayList arrayList = pendingEntries;
            List pendingList = new ArrayList(arrayList);
            arrayList.clear();

            callback.success(true);
            Iterator iterator = pendingList.iterator();
            iterator.getClass();
            while (iterator.hasNext()) {
                Map<?, ?> map = (Map<?, ?>) iterator.next();
                MethodChannel mChannel = channel;
                if (mChannel != null) {
                    mChannel.invokeMethod("entry", map, null);
                } else {
                    Equality.c("methods");
                    throw null;
                }
            }
        } else if (!methodName.equals("setRecent")) {
            callback.notImplemented();
        } else {
            // A missing items argument is treated as an empty list.
            List pItems = (List) call.argument("items");
            if (pItems == null) {
                pItems = EmptyList.INSTANCE;
            }
            ArrayList shortcuts = new ArrayList();
            // An item is kept only if it is a map with a non-empty string under the key read first
            // and a title that is non-empty after trimming; host is optional. Example: title "
            // Inbox  " becomes "Inbox", and a title of only spaces drops the item.
            for (Object item : pItems) {
                Map map = item instanceof Map ? (Map) item : null;
                ShortcutEntry shortcut;
                if (map != null) {
                    Object keyValue = map.get("");
                    String key = keyValue instanceof String ? (String) keyValue : null;
                    if (key != null) {
                        Object titleValue = map.get("title");
                        String rawTitle = titleValue instanceof String ? (String) titleValue : null;
                        String title = rawTitle != null ? StringUtils.trim(rawTitle).toString() : null;
                        if (title == null) {
                            title = "";
                        }
                        if (key.length() != 0 && title.length() != 0) {
                            Object hostValue = map.get("host");
                            shortcut = new ShortcutEntry(key, title, hostValue instanceof String ? (String) hostValue : null);
                        } else {
                            shortcut = null;
                        }
                    } else {
                        shortcut = null;
                    }
                } else {
                    shortcut = null;
                }
                if (shortcut != null) {
                    shortcuts.add(shortcut);
                }
            }
            // The filtered list, this plugin and the callback go to PostTask, which runs on
            // backgroundExecutor.
            PostTask mTask = new PostTask(this, shortcuts, callback, 12);
            backgroundExecutor.execute(mTask);
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding who) {
        who.getClass();
        onAttachedToActivity(who);
    }
}
