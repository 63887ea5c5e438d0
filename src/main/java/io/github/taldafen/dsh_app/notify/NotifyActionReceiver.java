package io.github.taldafen.dsh_app.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.EventSinkFactory;
import unnamed.NotificationEntry;
import unnamed.NotificationHelper;
import unnamed.NotificationPlugin;
import unnamed.ObjectPair;
import unnamed.StringHashes;

/**
 * Receives the approve/reject buttons of a chat notification (data
 * dsh-notify://action/group/key/decision, extras group, key and decision). The decision is kept
 * on the shown entry, the notification is posted again without its buttons, and the decision goes
 * to the Dart side on the "dsh/notify/actions" stream, which answers with "actionResult".
 */
public final class NotifyActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String group = intent.getStringExtra("group");
        String key = intent.getStringExtra("key");
        String decision = intent.getStringExtra("decision");
        if (group == null || key == null || decision == null) {
            return;
        }
        NotificationEntry entry = (NotificationEntry) NotificationHelper.pendingByKey.get(
                new ObjectPair("".concat(group), StringHashes.hashNonZero(key)));
        // Only the request still shown, and only its first decision.
        if (entry == null || !key.equals(entry.data.key) || entry.decision != null) {
            return;
        }
        NotificationPlugin plugin = NotificationPlugin.instance;
        EventSinkFactory sink = plugin != null ? plugin.actionSink : null;
        // With no listener on the action stream nobody can carry the decision out; the buttons stay.
        if (sink == null) {
            return;
        }
        entry.decision = decision;
        new NotificationHelper(context.getApplicationContext()).showNotification(entry.data, entry.when);
        Map event = new LinkedHashMap();
        event.put("group", group);
        event.put("key", key);
        event.put("decision", decision);
        sink.success(event);
    }
}
