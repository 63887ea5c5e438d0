package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered by {@link NotificationHelper} while chat notifications were posted under a locked
 * keyguard (kind 0): once the user is present, those still shown are posted again with their
 * full texts, and the receiver unregisters itself.
 */
public final class UserPresentReceiver extends BroadcastReceiver {
    public final int kind;

    public UserPresentReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            return;
        }
        HashMap pending = NotificationHelper.keyguardPending;
        ArrayList entries;
        synchronized (pending) {
            entries = new ArrayList(pending.entrySet());
            pending.clear();
        }
        try {
            context.getApplicationContext().unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // Already unregistered.
        }
        if (NotificationHelper.userPresentReceiver == this) {
            NotificationHelper.userPresentReceiver = null;
        }
        NotificationHelper helper = new NotificationHelper(context.getApplicationContext());
        NotificationManager manager = helper.notificationManager;
        StatusBarNotification[] active = manager.getActiveNotifications();
        for (Object item : entries) {
            Map.Entry entry = (Map.Entry) item;
            ObjectPair key = (ObjectPair) entry.getKey();
            ObjectPair shown = (ObjectPair) entry.getValue();
            boolean stillShown = false;
            for (StatusBarNotification sbn : active) {
                if (Equality.areEqual(sbn.getTag(), key.first) && sbn.getId() == ((Number) key.second).intValue()) {
                    stillShown = true;
                    break;
                }
            }
            if (stillShown) {
                helper.showNotification((NotificationRequest) shown.first, ((Number) shown.second).longValue());
            }
        }
    }
}
