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

import unnamed.AndroidCompat;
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
        if (Build.VERSION.SDK_INT >= 29) {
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
