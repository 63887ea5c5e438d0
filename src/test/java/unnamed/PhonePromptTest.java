package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** C3: prompts that the app presents through dsh/phone, shown as the prompt notification. */
@RunWith(RobolectricTestRunner.class)
public class PhonePromptTest {
    private ChannelTester dart;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneControl.instance = null;
        dart = new ChannelTester();
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
        notifications = Shadows.shadowOf((NotificationManager) app.getSystemService("notification"));
    }

    private static Map<String, Object> request(String id) {
        return Map.of("requestId", id, "sessionId", "s1", "host", "phone", "kind", "approval", "text", "Send the message?");
    }

    @Test
    public void aPromptIsShownInTheAppWithItsTextAndAnsweredThere() {
        Object[] reply = dart.send("dsh/phone", "presentPrompt", request("r1"));
        ChannelTester.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Send the message?", Shadows.shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        Map answer = (Map) ChannelTester.decode(reply);
        assertEquals("allowed-once", answer.get("decision"));
        assertEquals("app", answer.get("presented"));
    }

    @Test
    public void outOfTheAppAPromptIsAnsweredFromItsNotification() throws Exception {
        dart.activity.pause();
        Object[] reply = dart.send("dsh/phone", "presentPrompt", request("r1"));
        ChannelTester.await(() -> notifications.size() == 1);
        assertSame(ChannelTester.NO_REPLY, ChannelTester.decode(reply));

        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Send the message?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shown.actions[0].actionIntent.send();
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);

        Map answer = (Map) ChannelTester.decode(reply);
        assertEquals("allowed-once", answer.get("decision"));
        assertEquals("notification", answer.get("presented"));
        ChannelTester.await(() -> notifications.size() == 0);
        assertEquals(0, notifications.size());
    }

    @Test
    public void aPromptsButtonsReadItsChoicesInTheAppAndInItsNotification() {
        Object[] reply = dart.send("dsh/phone", "presentPrompt", request("r1"));
        ChannelTester.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow once", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Reject", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);

        dart.activity.pause();
        Map<String, Object> review = new java.util.HashMap<>(request("r2"));
        review.put("kind", "review");
        dart.send("dsh/phone", "presentPrompt", review);
        ChannelTester.await(() -> notifications.size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Open", shown.actions[0].title.toString());
        assertEquals("Later", shown.actions[1].title.toString());
    }

    @Test
    public void cancellingAPendingPromptStopsItAndTakesItsNotificationDown() {
        Object[] reply = dart.send("dsh/phone", "presentPrompt", request("r2"));
        ChannelTester.await(() -> notifications.size() == 1);

        assertEquals(true, dart.call("dsh/phone", "cancelPrompt", Map.of("requestId", "r2")));
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        Map answer = (Map) ChannelTester.decode(reply);
        assertEquals("stopped", answer.get("decision"));
        assertEquals("cancelled", answer.get("reason"));
        ChannelTester.await(() -> notifications.size() == 0);
        assertEquals(0, notifications.size());
        assertEquals(false, dart.call("dsh/phone", "cancelPrompt", Map.of("requestId", "r2")));
    }

    @Test
    public void aSecondPromptIsRefusedWhileOneIsUpAndNoneWhilePhoneControlIsOff() {
        dart.send("dsh/phone", "presentPrompt", request("r3"));
        ChannelTester.await(() -> notifications.size() == 1);
        assertEquals("busy", ((Map) dart.call("dsh/phone", "presentPrompt", request("r4"))).get("reason"));
        assertEquals(true, dart.call("dsh/phone", "cancelPrompt", Map.of("requestId", "r3")));

        dart.call("dsh/phone", "setEnabled", Map.of("enabled", false));
        assertEquals("disabled", ((Map) dart.call("dsh/phone", "presentPrompt", request("r5"))).get("reason"));
    }
}
