/*
 * Takes a screenshot through the running accessibility service and saves it to the app cache.
 * takeScreenshot runs on the main thread and allows one request at a time through activeRequest.
 * It hides the service's overlay, posts an 8-second timeout, and posts a follow-up task 120 ms
 * later. finishRequest completes a request once, whichever of timeout or result comes first: it
 * cancels the timeout, frees the slot, restores the overlay and calls the callback. saveScreenshot
 * turns a captured bitmap into a status: secure for an almost all-dark frame, timeout when the
 * request has already finished, or the path of a file written in a new request folder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import unnamed.Result;
import kotlin.Unit;

public final class ScreenshotCapture {

    /**
     * Lazily created handler returned by getMainHandler; every post and removal in this class goes
     * through it.
     */
    public static final LazyValue mainHandler = new LazyValue(new LazyProvider(5));
    public static final LazyValue workerHandler = new LazyValue(new LazyProvider(6));
    /**
     * The request in flight, or null. takeScreenshot refuses a second request with BUSY, and
     * finishRequest clears this field only if it still points at the finished request.
     */
    public static Extractor2 activeRequest;

    /**
     * Checks run in order: thread, API level, busy, then service present. Each failed check calls
     * back immediately with its status.
     */
    public static void takeScreenshot(Context context, IconLookupTask callback) {
        context.getClass();
        // Off the main thread, the call is reposted to the main handler with the same context and
        // callback, so the checks below run on that thread.
        if (!Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            getMainHandler().post(new CleanupTask(context, callback, 22));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            callback.invoke(new StatusResult(null, SecurityStatus.UNSUPPORTED, 1));
        } else if (activeRequest != null) {
            callback.invoke(new StatusResult(null, SecurityStatus.BUSY, 1));
        } else {
            PhoneA11yService service = PhoneA11yService.instance;
            PhoneA11yService currentService = PhoneA11yService.instance;
            if (currentService == null) {
                callback.invoke(new StatusResult(null, SecurityStatus.ACCESSIBILITY_REQUIRED, 1));
            } else {
                Context applicationContext = context.getApplicationContext();
                applicationContext.getClass();
                Extractor2 request = new Extractor2();
                request.owner = applicationContext;
                request.sink = currentService;
                request.cache = callback;
                request.entries = new RequestState();
                activeRequest = request;
                // The timeout task is stored on the request before it is posted, so finishRequest
                // can cancel the same runnable.
                request.buffer = new AccessibilityCheckTask(request, 0);
                Handler handler = getMainHandler();
                AccessibilityCheckTask timeoutRunnable = (AccessibilityCheckTask) request.buffer;
                if (timeoutRunnable == null) {
                    Equality.throwUninitialized("timeout");
                    throw null;
                }
                // After 8000 ms the task with selector 0 runs, unless finishRequest has removed it
                // first.
                handler.postDelayed(timeoutRunnable, 8000L);

                try {
                    OverlayController sessionController = currentService.session;
                    if (sessionController != null) {
                        // The service's overlay is hidden before the capture, and finishRequest
                        // shows it again.
                        sessionController.setHiddenAndCollect(true, false);
                    }

                    // A task with selector 1 runs 120 ms after the overlay is hidden.
                    getMainHandler().postDelayed(new AccessibilityCheckTask(request, 1), 120L);
                } catch (Exception e) {
                    // If hiding throws, the request ends as FAILED, which also cancels the timeout
                    // and clears activeRequest.
                    finishRequest(request, new StatusResult(null, SecurityStatus.FAILED, 1));
                }

            }
        }
    }

    /**
     * The compareAndSet lets only the first caller finish the request and returns false to any
     * later one, so a late timeout or a late result never calls back twice.
     */
    public static boolean finishRequest(Extractor2 request, StatusResult result) {
        if (!((RequestState) request.entries).completed.compareAndSet(false, true)) {
            return false;
        }

        Handler handler = getMainHandler();
        AccessibilityCheckTask timeoutRunnable = (AccessibilityCheckTask) request.buffer;
        if (timeoutRunnable == null) {
            Equality.throwUninitialized("timeout");
            throw null;
        }
        handler.removeCallbacks(timeoutRunnable);

        if (activeRequest == request) {
            activeRequest = null;
        }

        // Errors while showing the overlay again are wrapped and dropped, so the callback below is
        // still invoked.
        try {
            PhoneA11yService a11yService = (PhoneA11yService) request.sink;
            OverlayController sessionController = a11yService.session;
            if (sessionController != null) {
                sessionController.setHiddenAndCollect(false, false);
            }
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Failures.createFailure(th);
        }

        ((IconLookupTask) request.cache).invoke(result);
        return true;
    }

    /**
     * Expects a request whose entries field is a RequestState. Returns SECURE, TIMEOUT, FAILED or
     * a path result. Any exception, including IOException, escapes unchecked through sneakyThrow.
     */
    public static final StatusResult saveScreenshot(Extractor2 request, Bitmap screenshot) {
        try {
            RequestState state = (RequestState) request.entries;
            int darkPixels = 0;

            // Sample a 32x32 grid to detect a blacked-out (secure) screen
            for (int row = 0; row < 32; ++row) {
                for (int col = 0; col < 32; ++col) {
                    // Indices 0 to 31 spread evenly over the bitmap: with width 1080, row 31 gives
                    // 31*1079/31 = 1079, the last column.
                    int x = (row * (screenshot.getWidth() - 1)) / 31;
                    int y = (col * (screenshot.getHeight() - 1)) / 31;
                    int color = screenshot.getPixel(x, y);
                    int maxChannel = java.lang.Math.max(Color.red(color), java.lang.Math.max(Color.green(color), Color.blue(color)));
                    // A sample counts as dark when no channel reaches 12 out of 255.
                    if (maxChannel < 12) {
                        ++darkPixels;
                    }
                }
            }
            // 993 of the 1024 samples, about 97%, must be dark, so a few lit samples still give
            // SECURE.
            if (darkPixels >= 993) {
                return new StatusResult(null, SecurityStatus.SECURE, 1);
            }
            Context context = (Context) request.owner;
            // A finished request means the timeout has already called back, so no file is written.
            if (state.completed.get()) {
                return new StatusResult(null, SecurityStatus.TIMEOUT, 1);
            }
            FileNameSanitizer sanitizer = ScreenshotFiles.sanitizer;
            File cacheDir = context.getCacheDir();
            cacheDir.getClass();
            long now = System.currentTimeMillis();
            File canonicalCacheDir = cacheDir.getCanonicalFile();
            File screenshotsDir = new File(canonicalCacheDir, "pet_screenshots");
            // A screenshots folder that resolves elsewhere fails this check and ends in an
            // exception.
            if (Equality.areEqual(screenshotsDir.getCanonicalFile(), screenshotsDir)) {
                if (!screenshotsDir.isDirectory() && !screenshotsDir.mkdirs()) {
                    Preconditions2.throwIllegalState("Check failed.");
                    return null;
                }
                File[] existing = screenshotsDir.listFiles();
                if (existing == null) {
                    existing = new File[0];
                }
                ArrayList candidates = new ArrayList<>();
                int len = existing.length;
                for (int idx = 0; idx < len; idx++) {
                    File f = existing[idx];
                    if (f.isDirectory()) {
                        FileNameSanitizer sanitizer2 = ScreenshotFiles.sanitizer;
                        String fileName = f.getName();
                        fileName.getClass();
                        // Only folders with valid names whose canonical path equals their absolute
                        // path are considered for cleanup.
                        if (sanitizer2.isValidName(fileName) && Equality.areEqual(f.getCanonicalFile(), f.getAbsoluteFile())) {
                            candidates.add(f);
                        }
                    }
                }

                // Remove request folders past the seventh or older than an hour
                Iterator dirs = CollectionUtils.sortedWith(candidates, new SortKeyFunction(25)).iterator();
                // position starts at 0, so index 7 and above are the folders past the seventh in
                // the order given by SortKeyFunction(25).
                int position = 0;
                while (dirs.hasNext()) {
                    Object next = dirs.next();
                    int nextPosition = position + 1;
                    if (position < 0) {
                        ListFactory.throwIndexOverflow();
                        throw null;
                    }
                    File dir = (File) next;
                    if (position >= 7 || now - dir.lastModified() > 3600000L) {
                        FileNameSanitizer sanitizer3 = ScreenshotFiles.sanitizer;
                        dir.getClass();
                        ScreenshotFiles.deleteRecursively(dir);
                    }
                    position = nextPosition;
                }

                // Each request gets a folder with a random name, so its file never overwrites an
                // earlier result.
                String requestName = UUID.randomUUID().toString();
                File requestDir = new File(screenshotsDir, requestName);
                if (!requestDir.mkdir()) {
                    Preconditions2.throwIllegalState("Check failed.");
                    return null;
                } else {
                    boolean kept = false;
                    StatusResult result;
                    try {
                        File outputFile = new File(requestDir, "screenshot.png");

                        // PNG at quality 100 is tried first. A CompressionException deletes the
                        // partial PNG and falls back to JPEG at quality 92.
                        try {
                            compressToFile(screenshot, Bitmap.CompressFormat.PNG, 100, outputFile);
                        } catch (CompressionException pngFailure) {
                            outputFile.delete();
                            outputFile = new File(requestDir, "screenshot.jpg");
                            compressToFile(screenshot, Bitmap.CompressFormat.JPEG, 92, outputFile);
                        }

                        // Checked again after encoding, since finishRequest may have completed the
                        // request in the meantime; the folder is then deleted below.
                        if (state.completed.get()) {
                            result = new StatusResult(null, SecurityStatus.TIMEOUT, 1);
                        } else {
                            FileNameSanitizer sanitizer4 = ScreenshotFiles.sanitizer;
                            File currentCacheDir = context.getCacheDir();
                            currentCacheDir.getClass();
                            // The saved file must resolve inside the cache folder; otherwise the
                            // result is FAILED.
                            File savedFile = ScreenshotFiles.resolveInside(currentCacheDir, outputFile.getCanonicalPath());
                            if (savedFile != null) {
                                String path = savedFile.getPath();
                                if (path != null) {
                                    // Setting kept keeps the folder on disk for the returned path.
                                    // The TIMEOUT and FAILED results fall through to deletion
                                    // instead.
                                    kept = true;
                                    return new StatusResult(path, null, 2);
                                }
                            }

                            result = new StatusResult(null, SecurityStatus.FAILED, 1);
                        }
                    } catch (Throwable e) {
                        // A throw deletes the new folder unless it was already handed out, then
                        // propagates.
                        if (!kept) {
                            ScreenshotFiles.deleteRecursively(requestDir);
                        }
                        throw e;
                    }

                    ScreenshotFiles.deleteRecursively(requestDir);
                    return result;
                }
            } else {
                Preconditions2.throwIllegalState("Screenshot cache must not be a link");
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Handler getMainHandler() {
        return (Handler) mainHandler.getValue();
    }

    /**
     * Writes bitmap to target through an 8192-byte buffer. A failed flag on the wrapping stream
     * becomes a CompressionException, which saveScreenshot uses to switch format. A false return
     * from compress becomes an IOException. The stream is closed on both paths, through
     * closeFinally when something was thrown.
     */
    public static void compressToFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File target) throws IOException {
        FileOutputStream fos = new FileOutputStream(target);
        BufferedOutputStream output = new BufferedOutputStream(fos, 8192);

        try {
            OverflowTrackingStream tracked = new OverflowTrackingStream(output);
            boolean compressed = bitmap.compress(format, quality, tracked);
            if (tracked.failed) {
                throw new CompressionException();
            }
            if (!compressed) {
                throw new IOException("Cannot encode screenshot");
            }
            Unit unit = Unit.INSTANCE;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Closeables2.closeFinally(output, e);
            }
        }

        output.close();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
