package io.github.taldafen.dsh_app.pet;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import io.github.taldafen.dsh_app.MainActivity;

/**
 * Keeps the floating pet alive: a foreground service (special use) that PetOverlayController
 * starts while its overlay needs one and stops when it no longer does. running says whether it
 * was started (the controller sets it with each start and stop; the service clears it when it
 * goes away).
 */
public final class PetOverlayService extends Service {
    public static volatile boolean running;
    public static final String CHANNEL_ID = "dsh-pet";
    public static final int NOTIFICATION_ID = 3092;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        showForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        showForeground();
        return START_NOT_STICKY;
    }

    public final void showForeground() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Pet", NotificationManager.IMPORTANCE_MIN));
        }
        PendingIntent open = PendingIntent.getActivity(this, NOTIFICATION_ID,
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(2131165320)
                .setContentTitle("DSH Go")
                .setContentIntent(open)
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
