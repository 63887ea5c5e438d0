/*
 * Serves the "dsh/files" method channel. It can open a file in another app with a view intent,
 * save a file into the public Downloads/DSH-Go folder, and hand the PDF calls and the
 * listOutputs/resolveGuest calls to background work. Saving may first ask for
 * WRITE_EXTERNAL_STORAGE; while that request is open, its retry and fallback wait in pendingRetry
 * and pendingFallback until onRequestPermissionsResult or onDetachedFromActivity takes them.
 * context is set by onAttachedToEngine, and every method that reads it throws while it is null.
 * activityBinding is set only while an activity is attached.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class FilesPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, PermissionResultListener {
    /**
     * Application context set in onAttachedToEngine; each reader calls Equality.throwUninitialized
     * when it is still null.
     */
    public Context context;
    /**
     * Set by onAttachedToActivity and cleared on either detach, so the activity lookups in open
     * and requestStoragePermission can find none and must handle that.
     */
    public ActivityPluginBinding activityBinding;
    public final Handler mainHandler;
    /**
     * Its executor field runs the pdfInfo, pdfPage and pdfClose tasks built in onMethodCall.
     */
    public final PdfRendererCache executor;
    /**
     * Retry for the one outstanding permission request, run only when every requested permission
     * is granted; always set and cleared together with pendingFallback.
     */
    public CallbackTask2 pendingRetry;
    /**
     * Answer for the outstanding request when it is denied or the activity detaches; a non-null
     * value is what marks a request as pending.
     */
    public ResultReplyTask pendingFallback;

    public FilesPlugin() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = new PdfRendererCache();
    }

    /**
     * Maps a failure to a channel error. A PermissionException supplies its own code, a
     * SecurityException becomes "permission", and anything else becomes "failed". For example, a
     * NullPointerException with no message is reported with the message "NullPointerException".
     */
    public static void reportError(ResultCallback5 result, Throwable e) {
        if (e instanceof PermissionException) {
            result.error(((PermissionException) e).code, e.getMessage(), null);
            return;
        }
        if (e instanceof SecurityException) {
            result.error("permission", e.getMessage(), null);
            return;
        }
        String message = e.getMessage();
        result.error("failed", message == null ? e.getClass().getSimpleName() : message, null);
    }

    /**
     * Adds a map (path, bytes, modified) for every visible file below {@code dir}, descending
     * into subdirectories while {@code depth} is below {@code maxDepth}.
     */
    public static final void collectFiles(int maxDepth, ArrayList list, String root, File dir, int depth) {
        // listFiles returns null when dir is not a readable directory, and then nothing is added.
        File[] files = dir.listFiles();
        if (files != null) {
            // Children are visited in the order given by SortComparator(7), so the list follows
            // that order, with each subdirectory's files inserted where that subdirectory sorts.
            for (File child : (List<File>) ArrayOps.sortedWith(files, new SortComparator(7))) {
                String name = child.getName();
                name.getClass();
                // Names starting with a dot are skipped, and hidden directories are therefore
                // never descended into.
                if (!StringUtils.startsWith(name, ".", false)) {
                    if (child.isDirectory()) {
                        // With depth 0 and maxDepth 1, dir/a.txt and dir/sub/b.txt are collected,
                        // but not dir/sub/deeper/c.txt, because inside sub the check 1 < 1 fails.
                        if (depth < maxDepth) {
                            collectFiles(maxDepth, list, root, child, depth + 1);
                        }
                        continue;
                    }
                    if (child.isFile()) {
                        ObjectPair[] entries = new ObjectPair[3];
                        String absolutePath = child.getAbsolutePath();
                        absolutePath.getClass();
                        // Reports the path under "/sdcard" with root taken off. With root
                        // "/storage/emulated/0", the file "/storage/emulated/0/Download/a.pdf"
                        // becomes "/sdcard/Download/a.pdf".
                        String path = "/sdcard".concat(StringUtils.removePrefix(absolutePath, root));
                        entries[0] = new ObjectPair("path", path);
                        Long bytes = child.length();
                        entries[1] = new ObjectPair("bytes", bytes);
                        Long modified = child.lastModified();
                        entries[2] = new ObjectPair("modified", modified);
                        list.add(MapUtils.mapOf(entries));
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the method name, and any name not matched below falls through to
     * notImplemented. Each branch either replies itself or passes result on to a task, then
     * returns.
     */
    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        call.getClass();
        String binding = call.method;
        // The switch matches the hash first and then checks equals, so an unknown name with a
        // colliding hash still breaks out to notImplemented.
        int latchCount = binding.hashCode();
        PdfRendererCache pool = this.executor;
        // Default for a missing "path" argument; new File("") is not a file, so such calls get the
        // "missing" error.
        String https = "";
        switch (latchCount) {
            case -832306138: {
                if (! binding.equals("pdfClose")) {
                    break;
                }
                // The PDF calls are not answered here. The task and an IconLookupTask holding
                // result go into a DispatchRunnable4 on the pool's executor, and onMethodCall
                // returns at once.
                ValueTransformer current3 = new ValueTransformer(10);
                IconLookupTask holder = new IconLookupTask(this, result, 11);
                pool.executor.execute(new DispatchRunnable4(holder, pool, current3, 27));
                return;
            }
            case -794058476: {
                if (! binding.equals("listOutputs")) {
                    break;
                }
                // listOutputs and resolveGuest differ only in the StorageLookup mode (1 and 0),
                // and both are started through BackgroundScheduler under the name "dsh-files".
                StorageLookup lookup = new StorageLookup(this, call, 1);
                BridgeActionTask ds2 = new BridgeActionTask(lookup , this, result, 11);

                BackgroundScheduler.start("dsh-files", ds2, 21);
                return;
            }
            case -719404864: {
                if (! binding.equals("pdfInfo")) {
                    break;
                }
                PdfTask current2 = new PdfTask(call,0);
                IconLookupTask holder = new IconLookupTask(this, result, 11);
                pool.executor.execute(new DispatchRunnable4(holder, pool, current2, 27));
                return;
            }
            case -719208799: {
                if (! binding.equals("pdfPage")) {
                    break;
                }
                PdfTask current = new PdfTask(call,1);
                IconLookupTask holder = new IconLookupTask(this, result, 11);
                pool.executor.execute(new DispatchRunnable4(holder, pool, current, 27));
                return;
            }
            case 3417674: {
                if (! binding.equals("open")) {
                    break;
                }
                Object pathArg = call.argument("path");
                if (pathArg == null) {
                    pathArg = https;
                }
                File path = new File((String) pathArg);
                if (! path.isFile()) {
                    (result).error("missing", "no such file", null);
                    return;
                }
                // The display name defaults to the file's own name. It drives MIME resolution, the
                // ClipData label and, in getFileUri, the name of any cached copy.
                String name = (String) call.argument("name");
                if (name == null) {
                    name = path.getName();
                }
                String text = (String) call.argument("mime");
                name.getClass();
                String mime = MimeUtils.resolveMimeType(text, name);
                Uri util;
                try {
                    // getFileUri may copy the file into the cache first; any failure there is
                    // reported as "failed" before an intent is built.
                    util = getFileUri(path, name);
                } catch (Exception e) {
                    String message = e.getMessage();
                    (result).error("failed", message, null);
                    return;
                }
                // The read grant flag together with the ClipData carrying the same URI lets the
                // receiving app read the content URI, including when the intent is wrapped in a
                // chooser.
                Intent msg = new Intent("android.intent.action.VIEW").setDataAndType(util, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                msg.getClass();
                msg.setClipData(ClipData.newRawUri(name, util));
                Context con = this.context;
                String noAppMessage ;
                if (con == null) {
                    Equality.throwUninitialized("context");
                    throw null;
                }
                // Checks that some app handles the intent before starting it. Without one the
                // reply is no_app, e.g. "no app opens application/pdf".
                if (msg.resolveActivity(con.getPackageManager()) != null) {
                    Object chooserArg = call.argument("chooser");
                    // A chooser is shown only when the argument is exactly Boolean.TRUE; a missing
                    // argument or any other value opens the intent directly.
                    if (Equality.areSame(chooserArg, Boolean.TRUE)) {
                        msg = Intent.createChooser(msg, null);
                    }
                    ActivityPluginBinding b = activityBinding;
                    Activity host = b != null ? b.getActivity() : null;
                    try {
                        if (host != null) {
                            host.startActivity(msg);
                        }
                        else {
                            Context c = this.context;
                            if (c == null) {
                                Equality.throwUninitialized("context");
                                throw null;
                            }
                            // Required when starting an activity from a non-activity context.
                            c.startActivity(msg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        (result).success(null);
                        return;
                    } catch (ActivityNotFoundException e3) {

                        (result).error("no_app", e3.getMessage(), null);
                    } catch (Exception e4) {
                        String message = e4.getMessage();
                        (result).error("failed", message, null);
                    }
                    return;
                }
                ResultCallback5 fx4 = result;
                noAppMessage="no app opens "+mime;
                fx4.error("no_app", noAppMessage, null);

                return;
            }
            case 395775820: {
                if (! binding.equals("resolveGuest")) {
                    break;
                }
                StorageLookup lookup = new StorageLookup(this, call, 0);
                BridgeActionTask ds2 = new BridgeActionTask(lookup , this, result, 11);

                BackgroundScheduler.start("dsh-files", ds2, 21);
                return ;
            }
            case 2024307443: {
                if (! binding.equals("saveToDownloads")) {
                    break;
                }
                // Same path check as open, but here the name goes through safeFileName before MIME
                // resolution, so the type is guessed from the sanitized name.
                Object sourceArg = call.argument("path");
                if (sourceArg == null) {
                    sourceArg = https;
                }
                File source = new File((String) sourceArg);
                if (! source.isFile()) {
                    (result).error("missing", "no such file", null);
                    return;
                }
                String name2 = (String) call.argument("name");
                if (name2 == null) {
                    name2 = source.getName();
                }
                name2.getClass();
                String ext = MimeUtils.safeFileName(name2);
                String text2 = (String) call.argument("mime");
                // failUnauthorized is false on a first call, so a missing permission leads to a
                // permission prompt rather than an immediate error.
                saveToDownloads(source, ext, MimeUtils.resolveMimeType(text2, ext), result, false);
                return;
            }
        }
        (result).notImplemented();
    }


    /**
     * Returns the saved location relative to public storage, "Download/DSH-Go/<name>". On Android
     * 10 and later MediaStore is tried first; its SecurityException or IOException is turned into
     * the caller's error unless storage permission is held, in which case the direct copy below is
     * used.
     */
    public final String copyToDownloads(File file, String name, String mime) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    // lets the compiler accept the IOException handler below
                    if (false) {
                        throw (IOException) null;
                    }
                    return saveViaMediaStore(file, name, mime);
                } catch (SecurityException e2) {
                    if (!hasStoragePermission()) {
                        throw new PermissionException(e2.getMessage());
                    }
                } catch (IOException ioe) {
                    if (!hasStoragePermission()) {
                        throw ioe;
                    }
                }
            }
            // The direct copy needs storage permission on every version.
            if (!hasStoragePermission()) {
                throw new PermissionException("storage permission denied");
            }

            // mkdirs' result is ignored; if the folder still cannot be used, the copy below fails
            // instead.
            File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DSH-Go");

            output.mkdirs();
            FileInputStream fileInputStream = new FileInputStream(file);
            File b;
            try {
                // The returned file is used for scanning and for the result, since its name can
                // differ from the requested one.
                b = FileCopier.copyInto(fileInputStream, output, name);
            } catch (Throwable th) {
                Closeables2.closeFinally(fileInputStream, th);
                throw th;
            }
            fileInputStream.close();
            Context con = this.context;
            if (con == null) {
                Equality.throwUninitialized("context");
                throw null;
            }
            // Lets the media index see the new file so it shows up in the Downloads views of other
            // apps.
            MediaScannerConnection.scanFile(con, new String[]{b.getAbsolutePath()}, new String[]{mime}, null);
            return Failures.concat3(Environment.DIRECTORY_DOWNLOADS, "/DSH-Go/", b.getName());
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    /**
     * Below Android 10 without permission, the call either fails at once (failUnauthorized) or
     * asks for permission, with retry parked until the answer. Otherwise the copy runs as a
     * ResultTask started under "dsh-files", which also receives retry and the flag.
     */
    public final void saveToDownloads(File source, String name, String mime, ResultCallback5 result, boolean failUnauthorized) {
        CallbackTask2 retry = new CallbackTask2(this, source, name, mime, result, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !hasStoragePermission()) {
            if (failUnauthorized) {
                result.error("permission", "storage permission denied", null);
                return;
            } else {
                requestStoragePermission(result, retry);
                return;
            }
        }
        BackgroundScheduler.start("dsh-files", new ResultTask(this, source, name, mime, result, failUnauthorized, retry), 21);
    }

    /**
     * Writes through MediaStore in four steps: insert a pending row, stream the bytes, clear
     * is_pending to publish, then read back the final display name. If the insert is refused, it
     * calls Logger3.reportFailure and returns null when that returns.
     */
    public final String saveViaMediaStore(File source, String name, String mime) {
        try {
            Context con = this.context;
            if (con == null) {
                Equality.throwUninitialized("context");
                throw null;
            }
            ContentResolver resolver = con.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("_display_name", name);
            values.put("mime_type", mime);
            values.put("relative_path", new StringBuilder(Environment.DIRECTORY_DOWNLOADS).append("/DSH-Go").toString());
            // A pending item stays hidden from other apps until the publish step sets it back to
            // 0.
            values.put("is_pending", Integer.valueOf(1));
            Uri uri = AndroidCompat.getDownloadsContentUri();
            uri.getClass();
            Uri uri1 = resolver.insert(uri, values);
            if (uri1 == null) {
                Logger3.reportFailure("MediaStore refused the file");
                return null;
            }
            OutputStream output;
            try {
                output = resolver.openOutputStream(uri1);
                if (output == null) {
                    throw new IOException(new StringBuilder("cannot write ").append(uri1).toString());
                }
            } catch (Exception e2) {
                // Every failure after the insert deletes the row, so no half-written pending entry
                // stays in Downloads.
                resolver.delete(uri1, null, null);
                throw e2;
            }
            try {
                try {
                    FileInputStream fileInputStream = new FileInputStream(source);
                    try {
                        StreamUtils.copy(fileInputStream, output, 8192);
                    } catch (Throwable obj) {
                        Closeables2.closeFinally(fileInputStream, obj);
                        throw obj;
                    }
                    fileInputStream.close();
                } catch (Throwable th) {
                    Closeables2.closeFinally(output, th);
                    throw th;
                }
            } catch (Exception e2) {
                resolver.delete(uri1, null, null);
                throw e2;
            }

            try {
                output.close();
                ContentValues values2 = new ContentValues();
                values2.put("is_pending", Integer.valueOf(0));
                // An update that touches no row means the item was not published, so it is treated
                // as a failure and the row is removed.
                if (resolver.update(uri1, values2, null, null) <= 0) {
                    throw new IOException("cannot publish file");
                }
            } catch (Exception e) {
                resolver.delete(uri1, null, null);
                throw e;
            }

            // MediaStore may have renamed the file to avoid a clash
            String displayName = name;
            Cursor cursor = resolver.query(uri1, new String[]{"_display_name"}, null, null, null);
            if (cursor != null) {
                String s;
                try {
                    // Only the first row's first column is read, which is the one requested
                    // column, _display_name.
                    s = cursor.moveToFirst() ? cursor.getString(0) : null;
                } catch (Throwable b) {
                    Closeables2.closeFinally(cursor, b);
                    throw b;
                }
                cursor.close();
                if (s != null) {
                    displayName = s;
                }
            }
            // For example "Download/DSH-Go/report (1).pdf" when MediaStore renamed report.pdf.
            return Failures.concat3(Environment.DIRECTORY_DOWNLOADS, "/DSH-Go/", displayName);
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    /**
     * Keeps the application context, which outlives any activity, and registers this object as
     * handler for "dsh/files".
     */
    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getClass();
        Context c = binding.applicationContext;
        c.getClass();
        this.context = c;
        new MethodChannel(binding.binaryMessenger, "dsh/files").setMethodCallHandler(this);
    }

    /**
     * Also used on reattach after a configuration change, so the listener is added again for the
     * new binding.
     */
    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        binding.getClass();
        this.activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
    }

    /**
     * Drops the activity, then answers any permission request still open through its fallback, so
     * the channel call does not wait forever.
     */
    @Override
    public final void onDetachedFromActivity() {
        onDetachedFromActivityForConfigChanges();

        // Both fields are cleared before invoking, so code run by the fallback sees no request
        // pending.
        Function0 fb = this.pendingFallback;
        this.pendingRetry = null;
        this.pendingFallback = null;
        if (fb != null) {
            fb.invoke();
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        onAttachedToActivity(binding);
    }

    /**
     * Removes the permission listener before forgetting the binding, so a later answer from the
     * old activity is not delivered here.
     */
    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        ActivityPluginBinding b = this.activityBinding;
        if (b != null) {
            b.removeRequestPermissionsResultListener(this);
        }
        this.activityBinding = null;
    }

    /**
     * The cast to the erased type T does nothing at run time, so checked exceptions pass through
     * undeclared. The RuntimeException return type lets callers write "throw rethrow(e)" to end a
     * path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable obj) throws  T {
        throw (T) obj;
    }



    /**
     * Allows one request at a time and needs an attached activity. It replies at once with a
     * "permission" error when a request is already pending, when there is no activity, or when
     * requestPermissions throws.
     */
    public final void requestStoragePermission(ResultCallback5 result, CallbackTask2 scanAfter) {
        if (this.pendingRetry == null) {
            ActivityPluginBinding b = this.activityBinding;
            Activity host = b != null ? b.getActivity() : null;
            if (host != null) {
                // The fallback holds result, so a denial or detach answers the channel call
                // through it.
                ResultReplyTask reply = new ResultReplyTask(result,0);
                this.pendingRetry = scanAfter;
                this.pendingFallback = reply;
                try {
                    // Request code 1494 must match the check in onRequestPermissionsResult, or the
                    // answer is ignored.
                    host.requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 1494);
                    return;
                } catch (Exception e) {
                    // Answer only if this request's fallback is still stored. If
                    // onRequestPermissionsResult or onDetachedFromActivity has already taken it, the
                    // result was answered there and must not be answered twice.
                    if (this.pendingFallback == reply) {
                        this.pendingRetry = null;
                        this.pendingFallback = null;
                        result.error("permission", e.getMessage(), null);
                    }
                    return;
                }
            }
        } else {
            result.error("permission", "storage permission request already pending", null);
            return;
        }
        // Reached only when no activity is available to show the dialog.
        result.error("permission", "no activity to ask for permission", null);
    }

    /**
     * Returns false for other request codes so other listeners can take them. Retry runs only if
     * the results are non-empty and all 0 (granted); an empty array, such as a cancelled dialog,
     * counts as denied, and [0, -1] also runs the fallback.
     */
    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] together, int[] results) {
        together.getClass();
        results.getClass();
        boolean granted;
        if (requestCode != 1494) {
            return false;
        } else {
            int length = results.length;
            if (length == 0) {
                granted = false;
            } else {
                granted = true;
                for (int i = 0; i < length; i = i + 1) {
                    if (results[i] != 0) {
                        granted = false;
                        break;
                    }
                }
            }
            Function0 task2 =  (granted ? this.pendingRetry : this.pendingFallback);
            // Both fields are cleared before the chosen task runs, so that task can start a new
            // request.
            this.pendingRetry = null;
            this.pendingFallback = null;
            if (task2 != null) {
                task2.invoke();
            }
            return true;
        }
    }

    /**
     * All-files access on Android 11 and later is enough by itself. Otherwise the write permission
     * must be granted and the app must be below Android 10 or on legacy storage. So an Android 11
     * app holding the write permission without legacy storage or all-files access gets false.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            return true;
        }
        Context con = this.context;
        if (con == null) {
            Equality.throwUninitialized("context");
            throw null;
        }
        if (con.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()) {
            return true;
        }
        return false;
    }

    /**
     * Asks the FileProvider with authority "<package>.files" for a URI. If the provider cannot
     * serve the path, it copies the file into the cache and returns a URI for that copy. Any
     * failure is rethrown unchecked.
     */
    public final Uri getFileUri(File file, String str) {
        try {
            Context con = this.context;
            if (con != null) {
                String authority = Failures.concat2(con.getPackageName(), ".files");

                Context con2;
                try {
                    con2 = this.context;
                    if (con2 != null) {
                        Uri uri = FileProvider.getUriForFile(con2, authority, file);
                        uri.getClass();
                        return uri;
                    }
                } catch (IllegalArgumentException e) {
                    // the provider cannot serve this path, so share a cached copy keyed by a hash of the canonical path
                    Context con3 = this.context;
                    if (con3 != null) {
                        File cacheDir = con3.getCacheDir();

                        // The copy lands at cache/artifacts/open/<sha256 of canonical
                        // path>/<sanitized name>, so the same source and name always map to the
                        // same cache file.
                        File file2 = new File(cacheDir, "artifacts/open");
                        File canonical = file.getCanonicalFile();
                        MessageDigest instance = MessageDigest.getInstance("SHA-256");
                        String path = canonical.getPath();
                        path.getClass();
                        byte[] bytes = path.getBytes(Charsets.UTF_8);

                        bytes.getClass();
                        byte[] digest = instance.digest(bytes);
                        digest.getClass();
                        StringBuilder hex = new StringBuilder();
                        for (byte x : digest) {
                            // OR-ing with 0x100 forces three hex digits and substring(1) keeps the
                            // last two, keeping leading zeros: byte 0x0a gives "10a", then "0a".
                            // The 32-byte digest yields 64 characters.
                            hex.append(Integer.toHexString((x & 0xff) | 0x100).substring(1));
                        }
                        String s = hex.toString();
                        File file3 = new File(file2, s);
                        File file4 = new File(file3, MimeUtils.safeFileName(str));

                        File file5 = file4.getParentFile();
                        file5.getClass();
                        file5.mkdirs();

                        // The temp file is made in the target directory, so ATOMIC_MOVE stays on
                        // one file system and readers never see a partial file. REPLACE_EXISTING
                        // overwrites an earlier copy.
                        File tempFile = File.createTempFile(".open-", ".part", file5);

                        try {
                            tempFile.getClass();
                            FileIo.copyFile(canonical, tempFile);
                            Files.move(tempFile.toPath(), file4.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);

                        } finally {
                            // After a successful move the temp file is gone and delete just
                            // returns false; after a failure it removes the partial copy.
                            tempFile.delete();

                        }


                        Context con4 = this.context;

                        if (con4 != null) {
                            // If the provider cannot serve the cache copy either, this exception
                            // leaves the catch block and goes through rethrow to open, which
                            // reports "failed".
                            Uri uri2 = FileProvider.getUriForFile(con4, authority, file4);
                            uri2.getClass();
                            return uri2;
                        }

                    }
                    Equality.throwUninitialized("context");
                    throw null;
                }
            }
            Equality.throwUninitialized("context");

            throw null;

        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

}
