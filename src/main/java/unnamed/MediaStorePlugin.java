package unnamed;

import kotlin.jvm.functions.Function0;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Bridge for the "dsh/media" channel: saves images and videos to the gallery through
 * MediaStore, reads photos, and opens the app's settings page.
 */
public final class MediaStorePlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, PermissionResultListener {
    private static final int REQUEST_WRITE_PERMISSION = 1495;
    private static final int REQUEST_READ_PERMISSION = 1496;

    /** The image types the gallery path handles, with their file extensions. */
    public static final Map MIME_EXTENSIONS = MapUtils.mapOf(new ObjectPair("image/png", "png"), new ObjectPair("image/jpeg", "jpg"),
            new ObjectPair("image/gif", "gif"), new ObjectPair("image/webp", "webp"));
    public ActivityPluginBinding activityBinding;
    public Context context;

    // Calls waiting on a permission answer, with a token that detaching replaces.
    public final RequestQueue writeRequests = new RequestQueue(1);
    public final RequestQueue readRequests = new RequestQueue(1);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void replyError(ResultCallback5 result, Throwable e) {
        if (e instanceof CodedException2) {
            result.error(((CodedException2) e).code, e.getMessage(), null);
            return;
        }
        if (e instanceof SecurityException) {
            result.error("permission", e.getMessage(), null);
            return;
        }
        String message = e.getMessage();
        result.error("failed", message == null ? e.getClass().getSimpleName() : message, null);
    }

    public final void requestWritePermission(ResultCallback5 result, Object token, Function0 task) {
        ResultReplyTask finish = new ResultReplyTask(result, 2);
        ActivityPluginBinding binding = activityBinding;
        Activity activity = binding != null ? binding.getActivity() : null;
        if (writeRequests.pending.isEmpty() && activity == null) {
            result.error("permission", "no activity to ask for permission", null);
            return;
        }
        if (!writeRequests.begin(token, task, finish)) {
            return;
        }

        try {
            activity.requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_PERMISSION);
        } catch (Exception e) {
            // the request didn't get out, so no answer will come; fail the queue now.
            writeRequests.finish(false);
        }
    }

    @Override
    public final boolean onRequestPermissionsResult(int code, String[] requestPermissions, int[] grantResults) {
        RequestQueue queue;
        if (code == REQUEST_WRITE_PERMISSION) {
            queue = writeRequests;
        } else if (code == REQUEST_READ_PERMISSION) {
            queue = readRequests;
        } else {
            return false;
        }
        boolean granted = false;
        if (grantResults.length != 0) {
            granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        queue.finish(granted);
        return true;
    }

    private static String readPermissionName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public final boolean hasReadPermission() {
        return context.checkSelfPermission(readPermissionName()) == PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
    }

    public final boolean hasWritePermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager())
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy());
    }

    public final void ensureStorageAccess(ResultCallback5 result, boolean retried, Object token, Function0 task) {
        // a token from before the last detach is stale; treat it as denied.
        if (token != writeRequests.token) {
            result.error("permission", "storage permission denied", null);
            return;
        }

        DeferredInvoker finish = new DeferredInvoker(this, result, token, task, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasWritePermission()) {
            BackgroundScheduler.start("dsh-media", new ToolCall(this, task, result, retried, token, finish), 21);
            return;
        }
        if (retried) {
            result.error("permission", "storage permission denied", null);
            return;
        }
        requestWritePermission(result, token, finish);
    }

    /**
     * Writes the image as a pending MediaStore entry and publishes it once written. On any
     * failure the half-made entry is deleted. Returns the path under Pictures, or null if
     * MediaStore refused the insert.
     */
    public final String saveImageToGallery(String requestedName, String mime, byte[] bytes) {
        try {
            ContentResolver resolver = context.getContentResolver();
            long timeStamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, requestedName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/DSH Go");
            values.put(MediaStore.MediaColumns.DATE_TAKEN, Long.valueOf(timeStamp));
            values.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(1));
            Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            if (uri == null) {
                MediaLog.warn("MediaStore refused the image");
                return null;
            }

            try {
                OutputStream stream = resolver.openOutputStream(uri);
                if (stream == null) {
                    throw new IOException("cannot write " + uri);
                }
                try {
                    stream.write(bytes);
                } catch (Throwable e) {
                    Closeables2.closeFinally(stream, e);
                    throw e;
                }
                stream.close();
                ContentValues published = new ContentValues();
                published.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(0));
                if (resolver.update(uri, published, null, null) <= 0) {
                    throw new IOException("cannot publish image");
                }
            } catch (Exception e) {
                resolver.delete(uri, null, null);
                throw e;
            }

            // MediaStore may store the file under another name; report the one it kept.
            String stored = null;
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        stored = cursor.getString(0);
                    }
                } catch (Throwable e) {
                    Closeables2.closeFinally(cursor, e);
                    throw e;
                }
                cursor.close();
                if (stored != null) {
                    requestedName = stored;
                }
            }
            return Failures.concat3(Environment.DIRECTORY_PICTURES, "/DSH Go/", requestedName);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void ensurePhotoAccess(ResultCallback5 result, Function0 action) {
        GuardedAction task = new GuardedAction(action, this, result, 0);
        if (hasReadPermission()) {
            task.invoke();
            return;
        }
        ResultReplyTask finish = new ResultReplyTask(result, 3);
        ActivityPluginBinding binding = activityBinding;
        Activity activity = binding != null ? binding.getActivity() : null;
        if (readRequests.pending.isEmpty() && activity == null) {
            result.error("permission", "no activity to ask for photo access", null);
            return;
        }
        if (!readRequests.begin(readRequests.token, new BridgeActionTask(this, task, finish, 13), finish)) {
            return;
        }
        try {
            activity.requestPermissions(new String[]{readPermissionName()}, REQUEST_READ_PERMISSION);
        } catch (Exception e) {
            readRequests.finish(false);
        }
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.applicationContext;
        new MethodChannel(binding.binaryMessenger, "dsh/media").setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromActivity() {
        onDetachedFromActivityForConfigChanges();
        // calls still waiting on a permission answer can't get one any more:
        // invalidate their token and fail them.
        writeRequests.token = new Object();
        writeRequests.finish(false);
        readRequests.token = new Object();
        readRequests.finish(false);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        ActivityPluginBinding binding = activityBinding;
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }
        activityBinding = null;
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        switch (call.method) {
            case "readPhoto":
                ensurePhotoAccess(result, new MediaStoreAction(this, call, 1));
                return;
            case "recentPhotos":
                ensurePhotoAccess(result, new MediaStoreAction(this, call, 0));
                return;
            case "saveImage": {
                byte[] bytes = (byte[]) call.argument("bytes");
                if (bytes == null || bytes.length == 0) {
                    result.error("invalid", "no image bytes", null);
                    return;
                }
                String mime = (String) call.argument("mime");
                if (mime == null) {
                    mime = "";
                }
                if (!MIME_EXTENSIONS.containsKey(mime)) {
                    result.error("invalid", "not a gallery image type: ".concat(mime), null);
                    return;
                }
                String requestedArgument = (String) call.argument("name");
                String requested = requestedArgument != null ? StringUtils.trim(requestedArgument).toString() : null;
                if (requested == null) {
                    requested = "";
                }
                String name;
                if (requested.length() == 0) {
                    name = "DSH_" + System.currentTimeMillis() + "." + MapUtils.getValue(MIME_EXTENSIONS, mime);
                } else {
                    String baseName = StringUtils.substringAfterLast(requested, '/', requested);
                    Pattern pattern = Pattern.compile("[\\u0000-\\u001f\\\\:*?\"<>|]");
                    String cleaned = StringUtils.trim(pattern.matcher(baseName).replaceAll("_")).toString();
                    name = cleaned.length() != 0 ? cleaned : "file";
                }
                SaveMediaTask task = new SaveMediaTask(this, bytes, name, mime, 11);
                ResultCallback5 reply = result;
                Object token = writeRequests.token;
                if (!writeRequests.pending.isEmpty()) {
                    requestWritePermission(reply, token, new DeferredInvoker(this, reply, token, task, 1));
                    return;
                }
                ensureStorageAccess(reply, false, token, task);
                return;
            }
            case "saveVideoFile": {
                String path = (String) call.argument("path");
                File source = path != null ? new File(path) : null;
                if (source == null || !source.isAbsolute() || !source.isFile() || source.length() == 0L) {
                    result.error("invalid", "a local video file is required", null);
                    return;
                }
                String requestedArgument = (String) call.argument("name");
                String requestedName = requestedArgument != null ? StringUtils.trim(requestedArgument).toString() : null;
                if (requestedName == null) {
                    requestedName = "";
                }
                String resolvedName = requestedName.length() == 0 ? source.getName() : requestedName;
                String baseName = StringUtils.substringAfterLast(resolvedName, '/', resolvedName);
                Pattern pattern = Pattern.compile("[\\u0000-\\u001f\\\\:*?\"<>|]");
                String cleaned = StringUtils.trim(pattern.matcher(baseName).replaceAll("_")).toString();
                String name = cleaned.length() != 0 ? cleaned : "file";
                String mime;
                switch (FileIo.extension(new File(name)).toLowerCase(Locale.ROOT)) {
                    case "mp4":
                    case "m4v":
                        mime = "video/mp4";
                        break;
                    case "mov":
                        mime = "video/quicktime";
                        break;
                    case "mkv":
                        mime = "video/x-matroska";
                        break;
                    case "webm":
                        mime = "video/webm";
                        break;
                    case "avi":
                        mime = "video/x-msvideo";
                        break;
                    case "3gp":
                        mime = "video/3gpp";
                        break;
                    default:
                        result.error("invalid", "unsupported video type", null);
                        return;
                }
                SaveMediaTask task = new SaveMediaTask(this, source, name, mime, 10);
                ResultCallback5 reply = result;
                Object token = writeRequests.token;
                if (!writeRequests.pending.isEmpty()) {
                    requestWritePermission(reply, token, new DeferredInvoker(this, reply, token, task, 1));
                    return;
                }
                ensureStorageAccess(reply, false, token, task);
                return;
            }
            case "openSettings": {
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                ActivityPluginBinding binding = activityBinding;
                Activity activity = binding != null ? binding.getActivity() : null;
                boolean opened;
                try {
                    if (activity != null) {
                        activity.startActivity(intent);
                    } else {
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    opened = true;
                } catch (Throwable e) {
                    opened = false;
                }
                result.success(Boolean.valueOf(opened));
                return;
            }
            default:
                result.notImplemented();
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
