package unnamed;

import kotlin.collections.EmptySet;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScreenshotCapturer {

    public final Object service;
    public final Object overlayHost;
    public final Object lock;
    public final Object executor;
    public boolean cancelled;
    public Object frameSource;
    public Object timeoutTask;

    public ScreenshotCapturer(PhoneA11yService service, OverlayController overlayHost, OcrTaskRunner frameSource) {
        this.service = service;
        this.overlayHost = overlayHost;
        this.frameSource = frameSource;
        this.lock = new Object();
        this.executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(2));
        this.timeoutTask = new TimeoutTask(this, 1);
    }

    public ScreenshotCapturer(Function0 valueSupplier, Function0 delaySupplier, Function0 fallbackSupplier, VolatileFlags2 flags) {
        this.service = valueSupplier;
        this.overlayHost = delaySupplier;
        this.frameSource = fallbackSupplier;
        this.lock = flags;
        this.executor = new Object();
    }

    // bits 2 and 4 of the mask leave the delay and fallback suppliers unset
    public ScreenshotCapturer(Function0 valueSupplier, Function0 delaySupplier, DispatchTask6 fallbackSupplier, int mask) {
        this(valueSupplier, (mask & 2) != 0 ? null : delaySupplier, (mask & 4) != 0 ? null : fallbackSupplier, null);
    }

    public ScreenshotCapturer(Context context) {
        this.service = context;
        this.overlayHost = InitialHost.INSTANCE;
        this.lock = InitialLock.INSTANCE;
        this.executor = InitialExecutor.INSTANCE;
    }

    public String cancelAndResolve() {
        Function0 task2 = (Function0) service;

        String string = (String) task2.invoke();

        synchronized (executor) {
            if (cancelled) {
                return null;
            }
            cancelled = true;
            ScheduledFuture sf = (ScheduledFuture) timeoutTask;
            if (sf != null) {
                sf.cancel(false);
            }
            Function0 delayTask = (Function0) overlayHost;

            if (delayTask != null && ((Number) delayTask.invoke()).longValue() <= 0L) {
                Function0 fallback = (Function0) frameSource;
                if (fallback == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                string = (String) fallback.invoke();
                return string;
            }

            VolatileFlags2 vc = (VolatileFlags2) lock;
            if (vc != null && vc.enabled) vc.ready = true;
            return string;
        }
    }

    public void scheduleTimeout(ScheduledExecutorService scheduler, Function1 block) {
        synchronized (executor) {
            if (cancelled) {
                return;
            }
            Function0 delayTask = (Function0) overlayHost;
            if (delayTask == null) {
                return;
            }

            PostTask postTask = new PostTask(this, block, scheduler, 4);
            long timeout = ((Number) delayTask.invoke()).longValue();
            ScheduledFuture sf = scheduler.schedule(postTask, timeout >= 0L ? timeout : 0L, TimeUnit.MILLISECONDS);

            this.timeoutTask = sf;
        }
    }

    public OcrUnavailable getFrameState() {
        FrameStatus frameStatus;

        frameStatus = ((OcrTaskRunner) frameSource).isEnabled() ? null : FrameStatus.DISABLED;
        if (frameStatus == null) {
            frameStatus = FrameStatus.NO_FRAME;
        }

        return new OcrUnavailable(frameStatus);
    }

    public static final void publishResult(ScreenshotCapturer scapturer, BooleanHolder pending, FlowSource slot, BooleanHolder success, ScreenshotResult result, boolean hasBitmap) {
        boolean pendingValue;

        synchronized (scapturer.lock) {
            pendingValue = pending.value;
            boolean fb = false;
            if (pendingValue && !scapturer.cancelled) {
                slot.value = result;
                success.value = hasBitmap;
                fb = true;
            }

            pendingValue = fb;
        }

        // a result nobody waits for any more releases its bitmap here
        if (!pendingValue) {
            Bitmap bitmap = result.bitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public ScreenshotResult captureWithRetry(long budgetMs, Function1 trigger) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return new ScreenshotResult("unsupported", false);
            }

            long deadline = SystemClock.uptimeMillis() + budgetMs;
            for (int attempt = 0; attempt < 2; ++attempt) {
                CountDownLatch done = new CountDownLatch(1);
                BooleanHolder pending = new BooleanHolder(0);

                pending.value = true;
                FlowSource slot = new FlowSource(0);
                BooleanHolder accepted = new BooleanHolder(0);

                ScreenshotCallback cb = new ScreenshotCallback(this, done, pending, slot, accepted);

                ScreenshotResult result;
                boolean shouldRetry;

                try {
                    boolean isCancelled;
                    synchronized (lock) {
                        isCancelled = cancelled;
                    }
                    if (isCancelled) return new ScreenshotResult("", false);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException();
                    trigger.invoke(cb);

                    long remaining = deadline - SystemClock.uptimeMillis();

                    if (remaining <= 0 || !done.await(remaining, TimeUnit.MILLISECONDS)) {
                        return new ScreenshotResult("", false);
                    }

                    synchronized (lock) {
                        if (cancelled) {
                            shouldRetry = false;
                            result = null;
                        }
                        else {
                            result = (ScreenshotResult) slot.value;
                            slot.value = null;
                            shouldRetry = accepted.value;
                        }
                    }
                } finally {
                    // stop accepting late results and drop whatever is still held
                    ScreenshotResult previous;

                    synchronized (lock) {
                        pending.value = false;
                        previous = (ScreenshotResult) slot.value;
                        slot.value = null;
                    }

                    if (previous != null) {
                        Bitmap leftover = previous.bitmap;
                        if (leftover != null) leftover.recycle();
                    }
                }

                if (shouldRetry && attempt != 1) {
                    if (deadline - SystemClock.uptimeMillis() <= 1050L) {
                        return result == null ? new ScreenshotResult("", false) : result;
                    }

                    Thread.sleep(1050L);
                    continue;
                }

                return result == null ? new ScreenshotResult("", false) : result;
            }

            return new ScreenshotResult("", false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static TransportMessage captureAndAnalyze(
            ScreenshotCapturer capturer,
            WindowSnapshot focusNode,
            IntRect visualArea,
            List overlays,
            List maskRects,
            long timeoutMs,
            boolean chunk,
            boolean includeBitmap,
            boolean emulator,
            Function0 budgetProvider,
            ByteArrayValidator thumbnailValidator,
            int maxEdge,
            boolean includeBounds,
            int defaultsMask) {

        boolean includeBitmap_ = includeBitmap;
        boolean emulator_ = emulator;
        ByteArrayValidator thumbValidator_ = thumbnailValidator;
        int maxEdge_ = maxEdge;
        boolean includeBounds_ = includeBounds;

        // bits of defaultsMask select the default value of the matching optional argument
        if ((defaultsMask & 64) != 0) includeBitmap_ = false;
        if ((defaultsMask & 128) != 0) emulator_ = false;
        if ((defaultsMask & 512) != 0) {
            thumbValidator_ = null;
        }
        if ((defaultsMask & 1024) != 0) {
            maxEdge_ = 1300;
        }

        if ((defaultsMask & 2048) != 0) {
            includeBounds_ = false;
        }

        OverlayController overlay = (OverlayController) capturer.overlayHost;

        if (!(1 <= maxEdge_ && maxEdge_ < 1301)) {
            Logger3.failRequirement("Failed requirement.");
            return null;
        }

        ScreenshotResult result;
        Set bounds;
        long deadline = SystemClock.uptimeMillis() + timeoutMs;

        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.R) {
            return new TransportMessage(null, false, "本机系统低于 Android 11，不支持无障碍截图",
                    null, null, 0, 0, null, null, null, null, 16352);
        }

        boolean focus;

        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            focus = focusNode != null;
        }
        else focus = false;

        if (!focus) {
            try {
                bounds = overlay.setHiddenAndCollect(true, true);
                if (bounds == null) {
                    return new TransportMessage(null, false, "截图前悬浮控件隐藏未完成，请稍后重新观察。",
                            null, null, 0, 0, null, null, null, null, 16352);
                }

                Function1 trigger = new DisplayScreenshotAction(capturer);
                result = capturer.captureWithRetry(timeoutMs, trigger);
            } finally {
                overlay.setHiddenAndCollect(false, false);
            }
        }
        else {
            result = capturer.captureWithRetry(timeoutMs, new ScreenshotCallbackAction(capturer, focusNode));
            bounds = EmptySet.INSTANCE;
        }

        if (result.success) {
            return new TransportMessage(null, true, "", null, null, 0, 0, null, null, null, null, 16352);
        }

        Bitmap bmp = result.bitmap;
        if (bmp == null) {
            String message = result.message;
            String message_ = message == null ? "" : message;
            return new TransportMessage(null, false, message_, null, null, 0, 0, null, null, null, null, 16352);
        }

        try {
            int unknownCount = 0;
            int samples = 32;

            for (int sx = 0; sx < samples; ++sx) {
                for (int sy = 0; sy < samples; ++sy) {
                    int sampleX = (bmp.getWidth() - 1) * sx / (samples - 1);
                    int sampleY = (bmp.getHeight() - 1) * sy / (samples - 1);

                    int pixel = bmp.getPixel(sampleX, sampleY);
                    int luminance = Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel)));

                    if (luminance < 12) ++unknownCount;
                }
            }

            if (unknownCount >= 993) {
                return new TransportMessage(null, false, "截图全黑，无法判断原因；可继续使用文字",
                        null, null, 0, 0, null, null, null, null, 16352);
            }

            byte[] encodedThumb;

            if (thumbValidator_ != null) {
                encodedThumb = ThumbnailEncoder.encode(bmp);
            }
            else {
                encodedThumb = null;
            }

            if (encodedThumb != null) {
                ByteArrayValidator validator = thumbValidator_;

                boolean accepted = (Boolean) validator.invoke(encodedThumb);
                if (!accepted) {
                    return new TransportMessage(
                            null,
                            false,
                            null,
                            result.timestamp,
                            null,
                            bmp.getWidth(),
                            bmp.getHeight(),
                            null,
                            focus ? Integer.valueOf(focusNode.id) : null,
                            bounds,
                            encodedThumb,
                            1216
                    );
                }
            }

            DispatchTask6 dispatcherTask = new DispatchTask6(
                    budgetProvider,
                    capturer,
                    22
            );

            OcrOutcome layout = OcrRequestFactory.create(
                    includeBitmap_,
                    emulator_,
                    bmp.getWidth(),
                    bmp.getHeight(),
                    deadline,
                    OcrDefaults.INSTANCE,
                    dispatcherTask,
                    new OcrAccessibilityTask(capturer, bmp, deadline, dispatcherTask, 4)
            );

            Long timestamp = result.timestamp;
            IntRect effective = focus ? focusNode.bounds : visualArea;
            PixelGrid downscaledGray = GrayscaleFactory.create(bmp.getWidth(), bmp.getHeight(), new ChangeListener(9, bmp));

            float scale = Math.min(1.0f, maxEdge_ / (float) Math.max(bmp.getWidth(), bmp.getHeight()));
            int targetWidth = MathKt.roundToInt(bmp.getWidth() * scale);
            if (targetWidth < 1) targetWidth = 1;
            int targetHeight = MathKt.roundToInt(bmp.getHeight() * scale);
            if (targetHeight < 1) targetHeight = 1;

            int areaWidth = effective.width();
            final float scaleX = targetWidth / (float) (areaWidth < 1 ? 1 : areaWidth);
            int areaHeight = effective.height();
            final float scaleY = targetHeight / (float) (areaHeight < 1 ? 1 : areaHeight);

            ImageGeometry geometry = new ImageGeometry(effective.left, effective.top, scaleX, scaleY, targetWidth, targetHeight);
            LayoutSanitizer sanitizer = OcrResultBuilder.sanitizer;
            SanitizedLayout sanitizedLayout = OcrResultBuilder.analyzeLayout(layout, bmp.getWidth(), bmp.getHeight(), targetWidth, targetHeight);
            VisualBounds visual = new VisualBounds(effective.left, effective.top, effective.right, effective.bottom);

            int w = bmp.getWidth();
            int h = bmp.getHeight();

            boolean unresolved = sanitizedLayout.unresolved;
            Integer idOrNull = focus ? Integer.valueOf(focusNode.id) : null;

            TransportMessage message;

            if (unresolved) {
                message = new TransportMessage(geometry, false, "未能确定秘密字段的值区域，已省略整张截图", timestamp, layout, w, h, visual, idOrNull, bounds, encodedThumb, 64);
            }
            else {
                final FrameSnapshot snapshot = new FrameSnapshot(geometry, result.extra, downscaledGray, sanitizedLayout.layout, includeBounds_);

                if (!chunk) {
                    message = new TransportMessage(null, null, geometry, false, null, timestamp, snapshot, layout, w, h, visual, idOrNull, bounds, encodedThumb);
                }
                else {
                    Bitmap overlaid = (scale < 1f) ?
                            Bitmap.createScaledBitmap(bmp, targetWidth, targetHeight, true)
                            : bmp;

                    // draw on a mutable copy so the source bitmap stays untouched
                    if (overlaid == bmp || !overlaid.isMutable()) {
                        Bitmap copy = overlaid.copy(Bitmap.Config.ARGB_8888, true);

                        if (overlaid != bmp) { overlaid.recycle(); }
                        overlaid = copy;
                    }

                    try {
                        drawOverlay(overlaid, overlays, maskRects, effective, scaleX, scaleY, sanitizedLayout.regions);
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                        overlaid.compress(Bitmap.CompressFormat.JPEG, 80, buffer);

                        byte[] bytes = buffer.toByteArray();
                        message = new TransportMessage(bytes, "image/jpeg", geometry, false, null, timestamp, snapshot, layout, w, h, visual, idOrNull, bounds, encodedThumb);
                    } finally {
                        overlaid.recycle();
                    }
                }
            }

            return message;
        } finally {
            bmp.recycle();
        }
    }

    public static void drawOverlay(Bitmap bmp, List data, List maskRects, IntRect region, float scaleX, float scaleY, List ocrRegions) {
        int top = region.top;
        int left = region.left;

        Canvas canvas = new Canvas(bmp);

        // mask
        Paint maskPaint = new Paint();
        maskPaint.setColor(Color.rgb(128, 128, 128));
        {
            Iterator iterator = maskRects.iterator();
            while (iterator.hasNext()) {
                IntRect rect = (IntRect) iterator.next();
                canvas.drawRect((rect.left - left) * scaleX, (rect.top - top) * scaleY, (rect.right - left) * scaleX, (rect.bottom - top) * scaleY, maskPaint);
            }
        }

        // node outlines, each labelled with its id
        Paint borderPaint = new Paint(1);
        Paint labelBgPaint = new Paint(1);
        Paint labelStrokePaint = new Paint(1);
        Paint labelTextPaint = new Paint(1);
        Paint.FontMetrics metrics;

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.argb(200, 61, 90, 152));

        labelBgPaint.setColor(Color.argb(230, 33, 50, 98));

        labelStrokePaint.setStyle(Paint.Style.STROKE);
        labelStrokePaint.setStrokeWidth(1.5f);
        labelStrokePaint.setColor(Color.WHITE);

        labelTextPaint.setColor(Color.WHITE);
        labelTextPaint.setTextSize(18f);
        labelTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        metrics = labelTextPaint.getFontMetrics();

        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            NodeRecord node = (NodeRecord) iterator.next();
            if (node.nodeType == ActionType.LIST) continue;

            IntRect bound = node.bounds;
            RectF rect = new RectF(
                    (bound.left - left) * scaleX,
                    (bound.top - top) * scaleY,
                    (bound.right - left) * scaleX,
                    (bound.bottom - top) * scaleY
            );

            if (rect.right <= 0f || rect.bottom <= 0f || rect.left >= bmp.getWidth() || rect.top >= bmp.getHeight()) continue;

            canvas.drawRect(rect, borderPaint);

            String text = String.valueOf(node.windowId);
            float textWidth = labelTextPaint.measureText(text);
            float labelWidth = textWidth + 8;
            float labelHeight = metrics.descent - metrics.ascent + 2;
            float x = RangesKt.coerceIn(rect.left, 0f, bmp.getWidth() - labelWidth);
            float y = RangesKt.coerceIn(rect.top, 0f, bmp.getHeight() - labelHeight);

            RectF labelRect = new RectF(x, y, x + labelWidth, y + labelHeight);
            canvas.drawRoundRect(labelRect, 4f, 4f, labelBgPaint);
            canvas.drawRoundRect(labelRect, 4f, 4f, labelStrokePaint);
            canvas.drawText(text, x + 4, y + 1 - metrics.ascent, labelTextPaint);
        }

        // layout regions, drawn without offset or scaling
        Iterator regionIterator = ocrRegions.iterator();
        while (regionIterator.hasNext()) {
            IntRect r = (IntRect) regionIterator.next();
            canvas.drawRect(r.left, r.top, r.right, r.bottom, maskPaint);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
