package io.github.taldafen.dsh_app.remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import io.github.taldafen.dsh_app.R;

/**
 * Foreground service that keeps the connection to the active remote PC while the app's activity
 * is stopped. MainActivity reports its start and stop through {@link Companion}: a start stops the
 * service, a stop starts it when a PC is active.
 */
public final class RemoteBackgroundService extends Service {
    public static final Companion Companion = new Companion();
    private static final String CHANNEL_ID = "dsh-remote-pc";
    private static final int NOTIFICATION_ID = 3096;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = this.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, this.getString(R.string.remote_pc_channel), NotificationManager.IMPORTANCE_LOW));
        String name = RemotePcBridge.INSTANCE.activeDeviceName();
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(this.getString(R.string.remote_pc_channel))
                .setContentText(this.getString(R.string.remote_pc_connected, name == null ? "" : name))
                .setOngoing(true)
                .build();
        // Foreground first, as a service started with startForegroundService must be; a PC made
        // inactive since the start stops it again.
        this.startForeground(NOTIFICATION_ID, notification);
        if (name == null) {
            this.stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public static final class Companion {
        private volatile Context context;

        public final void onHostStarted(Context context) {
            this.context = context.getApplicationContext();
            RemotePcBridge.INSTANCE.setHostForeground(true);
            context.stopService(new Intent(context, RemoteBackgroundService.class));
        }

        public final void onHostStopped() {
            RemotePcBridge.INSTANCE.setHostForeground(false);
            Context context = this.context;
            if (context == null || RemotePcBridge.INSTANCE.activeDeviceName() == null) {
                return;
            }
            try {
                context.startForegroundService(new Intent(context, RemoteBackgroundService.class));
            } catch (IllegalStateException e) {
                // Android 12 and later may refuse a foreground start once the app is in the background.
                Log.w("RemoteBackgroundService", "remote PC service not started", e);
            }
        }
    }
}
