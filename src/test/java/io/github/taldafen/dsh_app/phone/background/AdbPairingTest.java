package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.github.muntashirakon.adb.LocalAdbd;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FlutterEngine;

/** D1: pairing with Wireless debugging, from the calls and from the notification's inline reply. */
@RunWith(RobolectricTestRunner.class)
public class AdbPairingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalAdbd adbd = LocalAdbd.start("482913");

    @After
    public void stopDevice() {
        adbd.stop();
    }

    private File paired() {
        return new File(new File(context.getFilesDir(), "phone-adb"), "paired");
    }

    @Test
    public void pairsWithTheCodeTheDeviceShows() throws Exception {
        FlutterEngine phone = Controls.phonePlugin(context);
        assertEquals(Map.of("ok", true), Controls.call(phone, "adbStartPairing", null));
        // The pairing prompt with its inline reply is posted.
        Notification prompt = shadowOf(context.getSystemService(NotificationManager.class))
                .getNotification(AdbPairingNotification.NOTIFICATION_ID);
        assertEquals(AdbPairingNotification.CODE_KEY, prompt.actions[0].getRemoteInputs()[0].getResultKey());

        Map<?, ?> result = (Map<?, ?>) Controls.call(phone, "adbPair", Map.of("code", " 482913 "));

        assertEquals(true, result.get("ok"));
        assertTrue(paired().exists());
        assertTrue(BackgroundControl.Companion.get(context).getAdb().status().getPaired());
        // Paired, the prompt is gone.
        assertNull(shadowOf(context.getSystemService(NotificationManager.class))
                .getNotification(AdbPairingNotification.NOTIFICATION_ID));
    }

    @Test
    public void aWrongCodeIsReportedAndNothingIsPaired() throws Exception {
        FlutterEngine phone = Controls.phonePlugin(context);
        Controls.call(phone, "adbStartPairing", null);

        Map<?, ?> wrong = (Map<?, ?>) Controls.call(phone, "adbPair", Map.of("code", "111111"));
        assertEquals(false, wrong.get("ok"));
        assertEquals(context.getString(2131624168), wrong.get("reason"));
        // A code that is not six digits, or none, is refused before any pairing.
        Map<?, ?> short5 = (Map<?, ?>) Controls.call(phone, "adbPair", Map.of("code", "48291"));
        assertEquals(false, short5.get("ok"));
        assertEquals(context.getString(2131624169), short5.get("reason"));
        Map<?, ?> none = (Map<?, ?>) Controls.call(phone, "adbPair", Map.of());
        assertEquals(false, none.get("ok"));
        assertEquals(context.getString(io.github.taldafen.dsh_app.R.string.phone_error_adb_pair_code_required), none.get("reason"));

        assertFalse(paired().exists());
    }

    @Test
    public void theNotificationReplyPairsAndShowsTheResult() throws Exception {
        Controls.call(Controls.phonePlugin(context), "adbStartPairing", null);
        Intent reply = new Intent("io.github.taldafen.dsh_app.PHONE_ADB_PAIR_CODE").setPackage(context.getPackageName());
        Bundle typed = new Bundle();
        typed.putCharSequence(AdbPairingNotification.CODE_KEY, " 482913 ");
        RemoteInput.addResultsToIntent(
                new RemoteInput[]{new RemoteInput.Builder(AdbPairingNotification.CODE_KEY).build()}, reply, typed);

        context.sendBroadcast(reply);
        Controls.await(() -> paired().exists());

        assertTrue(paired().exists());
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        Controls.await(() -> shadowOf(notifications).getNotification(AdbPairingNotification.NOTIFICATION_ID)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Paired"));
        assertEquals("Paired with wireless debugging.", shadowOf(notifications)
                .getNotification(AdbPairingNotification.NOTIFICATION_ID).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
