package unnamed;

import kotlin.collections.EmptyList;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/** Link arrivals over the "dsh/links" channel: ACTION_VIEW intents with
 *  http(s) or dshgo URIs are forwarded as "link" calls (queued until the
 *  other side reports "ready"); file and content URIs are handed to a
 *  background "dsh-links" worker. */
public final class LinkPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, IntentFilterPredicate {
    private static final String TAKEN_EXTRA = "io.github.taldafen.dsh_app.links.TAKEN";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MethodChannel methodChannel;
    public ActivityPluginBinding activityBinding;
    public boolean linksReady;
    public final ArrayList<Map<String, Object>> pendingLinks = new ArrayList<>();
    public Context context;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "dsh/links");
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addOnNewIntentListener(this);
        // The launch intent is marked with TAKEN_EXTRA once handled, so a later
        // re-attach doesn't dispatch it a second time.
        Intent intent = binding.getActivity().getIntent();
        if (intent == null || intent.getBooleanExtra(TAKEN_EXTRA, false)) return;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return;
        if (handleIntent(intent)) intent.putExtra(TAKEN_EXTRA, true);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (activityBinding != null) activityBinding.removeOnNewIntentListener(this);
        activityBinding = null;
    }

    /** Routes a new intent without marking TAKEN_EXTRA. */
    @Override
    public boolean accepts(@NonNull Intent intent) {
        return handleIntent(intent);
    }

    public final boolean handleIntent(Intent intent) {
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) return false;
        Uri uri = intent.getData();
        if (uri == null) return false;
        String scheme = uri.getScheme();
        if (scheme == null) return false;
        switch (scheme.toLowerCase(Locale.ROOT)) {
            case "http":
            case "https":
            case "dshgo": {
                Map<String, Object> args = Collections.singletonMap("uri", uri.toString());
                if (linksReady) {
                    methodChannel.invokeMethod("link", args, null);
                    return true;
                }
                pendingLinks.add(args);
                return true;
            }
            case "file":
            case "content":
                BackgroundScheduler.start("dsh-links", new DeferredAction(this, uri, 20), 21);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull ResultCallback5 result) {
        if (!"ready".equals(call.method)) {
            result.notImplemented();
            return;
        }
        linksReady = true;
        ArrayList<Map<String, Object>> queued = new ArrayList<>(pendingLinks);
        pendingLinks.clear();
        result.success(Boolean.TRUE);
        for (Map<String, Object> link : queued) methodChannel.invokeMethod("link", link, null);
    }

    /** Copies a shared URI into a fresh "arrival-" scratch directory under
     *  cacheDir/links and returns the copier's result, or
     *  {error:"too_large", name} when the reported size is past the 4 MiB cap. */
    public final Map<String, Object> copyUriToCache(Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String rawName = null;
            long size = -1;
            if ("content".equals(uri.getScheme())) {
                try (Cursor c = resolver.query(uri,
                        new String[]{ "_display_name", "_size" }, null, null, null)) {
                    if (c != null && c.moveToFirst()) {
                        int ni = c.getColumnIndex("_display_name");
                        int si = c.getColumnIndex("_size");
                        if (ni >= 0 && !c.isNull(ni)) rawName = c.getString(ni);
                        if (si >= 0 && !c.isNull(si)) size = c.getLong(si);
                    }
                }
            }
            if (rawName == null) {
                rawName = uri.getLastPathSegment();
                if (rawName == null) {
                    rawName = "shared";
                }
            }
            String baseName = StringUtils.substringAfterLast(rawName, '/', rawName);
            // Keep surrogate pairs intact; unpaired halves become U+FFFD.
            StringBuilder builder = new StringBuilder(baseName.length());
            int i = 0;
            while (i < baseName.length()) {
                int next = i + 1;
                char ch = baseName.charAt(i);
                if (Character.isHighSurrogate(ch)) {
                    if (next < baseName.length() && Character.isLowSurrogate(baseName.charAt(next))) {
                        builder.append(ch);
                        builder.append(baseName.charAt(next));
                        i += 2;
                        continue;
                    }
                    builder.append('\ufffd');
                } else {
                    if (Character.isLowSurrogate(ch)) {
                        ch = '\ufffd';
                    }
                    builder.append(ch);
                }
                i = next;
            }
            String cleaned = Pattern.compile("[\\u0000-\\u001f\\\\:*?\"<>|]")
                    .matcher(builder.toString()).replaceAll("_");
            String trimmed = StringUtils.trim(cleaned).toString();
            if (trimmed.length() == 0) {
                trimmed = "shared";
            }
            // At most 120 chars and 255 encoded bytes, keeping the extension when it fits.
            String fileName;
            if (trimmed.equals(".") || trimmed.equals("..")) {
                fileName = "shared";
            } else if (trimmed.length() <= 120 && trimmed.getBytes(Charsets.UTF_8).length <= 255) {
                fileName = trimmed;
            } else {
                int dot = StringUtils.lastIndexOf(trimmed, '.');
                String extension = dot > 0 && dot < trimmed.length() - 1 ? trimmed.substring(dot) : "";
                int extensionBytes = extension.getBytes(Charsets.UTF_8).length;
                int extensionChars = extension.length();
                if (1 <= extensionChars && extensionChars < 120 && 1 <= extensionBytes && extensionBytes < 255) {
                    String stem = FileNameLimits.truncate(120 - extension.length(), 255 - extensionBytes,
                            trimmed.substring(0, dot));
                    if (stem.length() > 0) {
                        fileName = stem.concat(extension);
                    } else {
                        fileName = FileNameLimits.truncate(120, 255, trimmed);
                    }
                } else {
                    fileName = FileNameLimits.truncate(120, 255, trimmed);
                }
            }
            /* size == -1 (provider didn't report one) gets copied anyway. */
            if (size > 4194304L) {
                return MapUtils.mapOf(
                        new ObjectPair("error", "too_large"),
                        new ObjectPair("name", fileName));
            }

            File root = new File(context.getCacheDir(), "links");
            root.mkdirs();
            /* Copies the URI's content into the given directory under fileName. */
            DispatchLambda2 copyWith = new DispatchLambda2(fileName, resolver, uri, 8);
            File tempRoot;
            HashSet inUse;
            synchronized (TempDirs.LOCK) {
                File[] files = root.listFiles();
                List listed = null;
                if (files != null) {
                    listed = ArrayOps.sortedWith(files, new ListedFileComparator(11));
                }
                // Sweep older arrival directories that no copy is using anymore.
                for (File old : (List<File>) CollectionUtils.drop(listed == null ? EmptyList.INSTANCE : listed, 6)) {
                    if (!TempDirs.IN_USE.contains(old)) {
                        FileIo.deleteRecursively(old);
                    }
                }
                tempRoot = Files.createTempDirectory(root.toPath(), "arrival-").toFile();
                inUse = TempDirs.IN_USE;
                inUse.add(tempRoot);
            }
            Object copied;
            try {
                copied = copyWith.invoke(tempRoot);
            } catch (Throwable e) {
                synchronized (TempDirs.LOCK) {
                    TempDirs.IN_USE.remove(tempRoot);
                }
                throw e;
            }
            synchronized (TempDirs.LOCK) {
                inUse.remove(tempRoot);
            }
            return (Map<String, Object>) copied;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
