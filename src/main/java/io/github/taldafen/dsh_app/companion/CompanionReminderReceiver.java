/*
 * Handles reminder broadcasts for three fixed actions and ignores all others. It calls goAsync,
 * then passes the context, action, intent, ordered flag and pending result to ReminderReceiverTask
 * on the background executor.
 */
package io.github.taldafen.dsh_app.companion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BackgroundExecutor;
import unnamed.CollectionUtils;
import unnamed.ArrayOps;
import unnamed.ReminderReceiverTask;

/** Handles reminder broadcasts on the background executor. */
public final class CompanionReminderReceiver extends BroadcastReceiver {
    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        String action = intent.getAction();
        if (!CollectionUtils.contains(ArrayOps.asList(new String[]{
                "io.github.taldafen.dsh_app.companion.REMINDER_WAKE",
                "io.github.taldafen.dsh_app.companion.REMINDER_ALARM",
                "io.github.taldafen.dsh_app.companion.REMINDER_OPENED"
        }), action)) return;
        // Read here while onReceive is still running, before the work leaves this thread.
        boolean ordered = isOrderedBroadcast();
        // After goAsync the broadcast stays active past onReceive until finish() is called on the
        // PendingResult.
        PendingResult result = goAsync();
        BackgroundExecutor.executor.execute(new ReminderReceiverTask(context, ordered, result, action, intent));
    }
}
