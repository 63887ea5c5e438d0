package io.github.taldafen.dsh_app.phone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import io.github.taldafen.dsh_app.R;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import unnamed.AndroidCompat;
import unnamed.CapturedFrame;
import unnamed.DatabaseHelper;
import unnamed.ForegroundApp;
import unnamed.ObservationStamp;
import unnamed.OcrEngine;
import unnamed.OcrTaskRunner;
import unnamed.PhoneControl;
import unnamed.CommandReceiver;
import unnamed.CompanionScreenBridge;
import unnamed.CompanionScreenSettings;
import unnamed.ImageAvailableListener;

/**
 * The companion's screen watching without the accessibility service: a foreground service holding
 * the MediaProjection the user consented to (CompanionScreenProjectionActivity), mirrored into an
 * ImageReader whose latest frame is kept for the companion's screen samples. It stops when the
 * settings' generation it was started for is no longer current, when the user or the system ends
 * the projection, and when the screen goes off.
 */
public final class CompanionScreenProjectionService extends Service {
    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_DATA = "data";
    public static final String CHANNEL = "dsh-companion-screen";
    public static final int NOTIFICATION_ID = 1129270608;

    /** The service while it exists, projecting or not. */
    public static volatile CompanionScreenProjectionService instance;
    /** The service while its projection runs. */
    public static volatile CompanionScreenProjectionService current;

    /** Guards the projection's state. */
    public final Object stateLock = new Object();
    /** Guards the latest frame. */
    public final Object imageLock = new Object();
    /** True once the virtual display mirrors the screen into {@link #imageReader}. */
    public volatile boolean ready;
    /** True while frames are taken; false from the moment the projection stops. */
    public volatile boolean capturing;
    public long generation = -1L;
    public MediaProjection projection;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;
    public Image latestImage;
    public long latestImageTime;
    public CommandReceiver screenOffReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Counts the frames taken, so an observation names the frame it read. */
    public volatile long latestFrameId;
    /** What the last OCR observation read, or null (companionScreenSample validates against it). */
    public volatile ObservationStamp lastObservation;
    /** Uptime of the last capture attempt; Long.MIN_VALUE before the first. */
    public volatile long lastCaptureAt = Long.MIN_VALUE;
    /** The process's local text recognizer, made on first use. */
    public final Lazy ocrEngine = LazyKt.lazy(() -> OcrTaskRunner.get(getApplicationContext()));

    private final MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            // Ended by the user (the system's cast chip) or by the system.
            stopProjection();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenOffReceiver = new CommandReceiver(5, this);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = buildNotification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AndroidCompat.startProjectionForeground(this, notification);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        int resultCode = intent != null ? intent.getIntExtra(EXTRA_RESULT_CODE, 0) : 0;
        Intent data = intent != null ? intent.getParcelableExtra(EXTRA_DATA) : null;
        long requested = intent != null ? intent.getLongExtra("generation", -1L) : -1L;
        CompanionScreenSettings settings = CompanionScreenBridge.storeFactory.open(getApplicationContext());
        // A consent given for an older generation (paused, disabled or relaunched since) is not used.
        if (data == null || requested != settings.generation || !startProjection(resultCode, data, requested)) {
            stopProjection();
            return START_NOT_STICKY;
        }
        settings.notifyListeners();
        return START_NOT_STICKY;
    }

    private boolean startProjection(int resultCode, Intent data, long requested) {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        synchronized (stateLock) {
            releaseProjection();
            MediaProjection started;
            try {
                started = manager.getMediaProjection(resultCode, data);
            } catch (RuntimeException e) {
                return false;
            }
            if (started == null) {
                return false;
            }
            projection = started;
            generation = requested;
            started.registerCallback(projectionCallback, handler);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            ImageReader reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
            imageReader = reader;
            capturing = true;
            reader.setOnImageAvailableListener(new ImageAvailableListener(this), handler);
            virtualDisplay = started.createVirtualDisplay("dsh-companion-screen", metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, handler);
            ready = virtualDisplay != null;
            if (!ready) {
                releaseProjection();
                return false;
            }
            current = this;
            return true;
        }
    }

    /** True while the projection mirrors the screen. */
    public final boolean isProjecting() {
        synchronized (stateLock) {
            return projection != null && virtualDisplay != null;
        }
    }

    /** Ends the projection, drops the latest frame and stops the service. */
    public final void stopProjection() {
        boolean wasProjecting;
        synchronized (stateLock) {
            wasProjecting = projection != null;
            releaseProjection();
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
        if (wasProjecting) {
            CompanionScreenBridge.storeFactory.open(getApplicationContext()).notifyListeners();
        }
    }

    /** The screen may be observed for the phone: projecting, phone control on and no task using the phone. */
    public static boolean canObserve(CompanionScreenProjectionService service, PhoneControl control) {
        return service.ready && service.capturing && service.isProjecting()
                && !control.isSuspended() && control.busyReason() == null;
    }

    /** As canObserve, and the companion's generation (activeCheck) is still the current one. */
    public static boolean isActive(CompanionScreenProjectionService service, Function0 activeCheck, PhoneControl control) {
        return canObserve(service, control) && (Boolean) activeCheck.invoke();
    }

    /**
     * A capture may still be used: the service is active, the OCR session is the one it started
     * under, the same app is in front and allowed, and no newer frame replaced the captured one.
     */
    public static boolean isStillValid(CompanionScreenProjectionService service, ForegroundApp app, PhoneControl control,
            Set excludedPackages, long sessionId, Function0 activeCheck, CapturedFrame frame) {
        Long session = ((OcrEngine) service.ocrEngine.getValue()).getGeneration();
        return session != null && session == sessionId && isActive(service, activeCheck, control)
                && app.equals(DatabaseHelper.foregroundApp(service))
                && DatabaseHelper.isPackageAllowed(control, excludedPackages, app.packageName)
                && service.latestFrameId == frame.frameId;
    }

    /**
     * A fingerprint of a frame: its luminance sampled on a 48x48 grid (2304 bytes), so that two
     * reads of an unchanged screen compare equal byte for byte.
     */
    public static byte[] imageFingerprint(Image image) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] fingerprint = new byte[48 * 48];
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                int offset = (y * height / 48) * rowStride + (x * width / 48) * pixelStride;
                int r = buffer.get(offset) & 0xFF;
                int g = buffer.get(offset + 1) & 0xFF;
                int b = buffer.get(offset + 2) & 0xFF;
                fingerprint[y * 48 + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
            }
        }
        return fingerprint;
    }

    /**
     * Copies the latest frame for OCR. The bitmap is null when no frame newer than the app's coming
     * to front exists (nothing changed to read); null when there is no frame at all.
     */
    public final CapturedFrame capture(ForegroundApp app, long now) {
        synchronized (imageLock) {
            Image image = latestImage;
            if (image == null || !capturing) {
                return null;
            }
            long frameId = latestFrameId;
            byte[] fingerprint = imageFingerprint(image);
            if (latestImageTime < app.since) {
                return new CapturedFrame(null, frameId, fingerprint);
            }
            Image.Plane plane = image.getPlanes()[0];
            int width = image.getWidth();
            int height = image.getHeight();
            int rowPixels = plane.getRowStride() / plane.getPixelStride();
            Bitmap padded = Bitmap.createBitmap(rowPixels, height, Bitmap.Config.ARGB_8888);
            ByteBuffer buffer = plane.getBuffer().duplicate();
            buffer.rewind();
            // The plane's last row may stop short of the row stride; the copy is padded to whole rows.
            ByteBuffer rows = ByteBuffer.allocate(plane.getRowStride() * height);
            rows.put(buffer);
            rows.rewind();
            padded.copyPixelsFromBuffer(rows);
            Bitmap bitmap = rowPixels == width ? padded : Bitmap.createBitmap(padded, 0, 0, width, height);
            if (bitmap != padded) {
                padded.recycle();
            }
            return new CapturedFrame(bitmap, frameId, fingerprint);
        }
    }

    /** The screen went off: nothing is watched while it is off. */
    public final void onScreenOff() {
        stopProjection();
    }

    private void releaseProjection() {
        ready = false;
        capturing = false;
        if (current == this) {
            current = null;
        }
        VirtualDisplay display = virtualDisplay;
        virtualDisplay = null;
        if (display != null) {
            display.release();
        }
        MediaProjection started = projection;
        projection = null;
        if (started != null) {
            started.unregisterCallback(projectionCallback);
            started.stop();
        }
        synchronized (imageLock) {
            ImageReader reader = imageReader;
            imageReader = null;
            if (reader != null) {
                reader.setOnImageAvailableListener(null, null);
                reader.close();
            }
            Image image = latestImage;
            latestImage = null;
            if (image != null) {
                image.close();
            }
        }
    }

    private Notification buildNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                getString(R.string.companion_screen_channel), NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(this, CHANNEL)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(R.string.companion_screen_watching))
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        synchronized (stateLock) {
            releaseProjection();
        }
        CommandReceiver receiver = screenOffReceiver;
        screenOffReceiver = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
