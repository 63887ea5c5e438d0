package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.github.taldafen.dsh_app.companion.CompanionReminderReceiver;

/**
 * Three values kept together, chosen by kind. For alarms, first is the AlarmManager and second the
 * context the alarm intents are made with; kind 13 holds an overlay window (view, layout params and
 * its countdown).
 */
public final class ValueBundle {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ValueBundle(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /** The broadcast an alarm for the target fires; its data URI tells targets apart. */
    public final PendingIntent pendingIntentFor(AlarmTarget target) {
        Context context = (Context) second;
        Intent intent = new Intent(context, CompanionReminderReceiver.class)
                .setAction("io.github.taldafen.dsh_app.companion.REMINDER_ALARM")
                .setData(Uri.parse("dsh-reminder://alarm/" + Uri.encode(target.id)));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
