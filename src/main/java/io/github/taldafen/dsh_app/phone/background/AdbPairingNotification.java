/*
 * Runs the wireless debugging pairing prompt and its result under a single notification id. show
 * posts an ongoing, high-importance notification whose action carries a RemoteInput. The system
 * broadcasts the typed reply, and Receiver extracts the trimmed code with codeFrom and passes it
 * to BackgroundControl's pairing entry. showResult later posts under the same id, replacing the
 * prompt with a dismissable result that opens MainActivity, and dismiss cancels whichever one is
 * shown.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.R;

import java.util.Map;

import unnamed.Equality;
import unnamed.LocaleUtils;
import unnamed.StringUtils;

/** The ongoing pairing notification that takes the Wireless debugging
 *  pairing code as an inline reply, and the notification showing the
 *  pairing result. */
public final class AdbPairingNotification {

    /**
     * Used by both the prompt and the result notification, so they share the channel's importance.
     */
    public static final String CHANNEL_ID = "dsh_phone_pairing";
    /**
     * Shared by show, showResult and dismiss, and also used as the request code of the result's
     * PendingIntent.
     */
    public static final int NOTIFICATION_ID = 1492;
    /**
     * Key under which the reply is stored by the system and read back in codeFrom.
     */
    public static final String CODE_KEY = "dsh_pairing_code";
    /**
     * Action of the submit broadcast built in show.
     */
    private static final String ACTION_SUBMIT = "io.github.taldafen.dsh_app.PHONE_ADB_PAIR_CODE";

    public static final AdbPairingNotification INSTANCE = new AdbPairingNotification();
    private AdbPairingNotification() {}

    /** Post or update the ongoing pairing notification with its inline-reply action. */
    public final void show(Context context) {
        // Creating the channel on each call is harmless, because creating an existing channel id
        // only updates that channel.
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(
                CHANNEL_ID,
                LocaleUtils.getString(context, R.string.phone_adb_pairing_channel_name),
                NotificationManager.IMPORTANCE_HIGH));

        RemoteInput input = new RemoteInput.Builder(CODE_KEY)
                .setLabel(LocaleUtils.getString(context, R.string.phone_adb_pairing_remote_label))
                .build();

        // Explicit to this package.
        Intent submit = new Intent(ACTION_SUBMIT).setPackage(context.getPackageName());
        // Mutable so the system can add the RemoteInput reply.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, submit,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
        );

        // Generated replies are turned off, so the only reply is the code the user types.
        Notification.Action action = new Notification.Action.Builder(
                0,
                LocaleUtils.getString(context, R.string.phone_adb_pairing_action),
                intent)
                .addRemoteInput(input)
                .setAllowGeneratedReplies(false)
                .build();

        // Ongoing, so the user cannot swipe it away; it stays until showResult replaces it or
        // dismiss cancels it.
        Notification n = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_phone_adb_channel)
                .setContentTitle(LocaleUtils.getString(context, R.string.phone_adb_pairing_title))
                .setContentText(LocaleUtils.getString(context, R.string.phone_adb_pairing_text))
            .setOngoing(true)
                .addAction(action)
                .build();
        manager.notify(NOTIFICATION_ID, n);
    }

    /** Replace the pairing notification with the result; tapping it opens
     *  the app. A failure without a reason gets a generic one. */
    public final void showResult$android_app_arm64Release(Context context, Map<String, ? extends Object> result) {
        // Only Boolean TRUE under "ok" counts as success; a missing key, the string "true" or
        // FALSE all take the failure branch.
        boolean ok = Equality.equal(result.get("ok"), Boolean.TRUE);
        String text;
        if (ok) {
            text = LocaleUtils.getString(context, R.string.phone_adb_pairing_result_success);
        } else {
            Object reason = result.get("reason");
            // A reason that is not a String is ignored; for example {ok=false, reason=42} shows
            // the failure text with the generic request-failed string.
            String reasonText = reason instanceof String ? (String) reason : null;
            text = LocaleUtils.getFormattedString(context, R.string.phone_adb_pairing_result_failed, reasonText != null ? reasonText : LocaleUtils.getString(context, R.string.phone_screen_error_request_fail));
        }
        // SINGLE_TOP reuses a MainActivity already at the top instead of stacking another.
        Intent open = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // An activity PendingIntent; it is immutable because no reply is added to it, unlike the
        // submit intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Alerts only once, and auto-cancel removes it when tapped.
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_phone_adb_channel)
                .setContentTitle(LocaleUtils.getString(context, R.string.phone_adb_pairing_title))
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        // The same id replaces the ongoing prompt, so its reply field disappears.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** Dismiss the pairing notification. */
    public final void dismiss(Context context) {
        context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
    }

    /** Receives the inline reply and hands the pairing code to BackgroundControl. */
    public static final class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = AdbPairingNotification.INSTANCE.codeFrom(intent);
            // Intents that carry no reply are ignored.
            if (code == null) return;

            Log.i("DshAdbPairing", "notification: received");
            BackgroundControl.Companion companion = BackgroundControl.Companion;
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            // Handed the application context, not the receiver's; a whitespace-only reply arrives
            // here as an empty string and is forwarded too.
            companion.get(applicationContext).adbPairFromNotification(code);
        }
    }

    /** The trimmed inline-reply code, or null when the intent carries none. */
    public final String codeFrom(Intent intent) {
        // Null when the intent carries no RemoteInput results.
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        if (results == null) return null;
        CharSequence raw = results.getCharSequence(CODE_KEY);
        if (raw == null) return null;
        // Trimming a whitespace-only reply yields an empty string, not null.
        return StringUtils.trim(raw.toString()).toString();
    }

}
