package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AlwaysOnPluginTest {
    private static final String CHANNEL = "dsh/companion/always_on";
    private Application app;
    private ChannelTester dart;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        notifications = app.getSystemService(NotificationManager.class);
        AlwaysOnPlugin.replyQueue.clear();
        AlwaysOnPlugin.lastError = null;
        CompanionNotifications.companionMessages.clear();
        dart = new ChannelTester();
    }

    @After
    public void tearDown() {
        CompanionAlwaysOnService.running = false;
        FlutterEngineCache.getInstance().put("dsh-main", null);
    }

    private static Map args(Object... pairs) {
        Map map = new HashMap();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void enablingStartsTheServiceAndAnUpdateIsShownInItsNotification() {
        Map ready = (Map) dart.call(CHANNEL, "ready", null);
        assertEquals(false, ready.get("enabled"));
        assertEquals(0L, ((Number) ready.get("epoch")).longValue());

        Map status = (Map) dart.call(CHANNEL, "setEnabled", args("enabled", true));
        assertEquals(true, status.get("enabled"));
        assertEquals(1L, ((Number) status.get("epoch")).longValue());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CompanionAlwaysOnService.class.getName(), started.getComponent().getClassName());

        // Android starts the service; it goes to the foreground with the companion notification.
        ServiceController<CompanionAlwaysOnService> service = Robolectric.buildService(CompanionAlwaysOnService.class, started).create().startCommand(0, 1);
        assertTrue(CompanionAlwaysOnService.running);
        assertEquals(1129270608, shadowOf(service.get()).getLastForegroundNotificationId());

        Object shown = dart.call(CHANNEL, "update", args("epoch", 1L, "id", "m1", "text", "Good morning", "name", "Mira"));
        assertEquals(true, shown);
        Notification posted = shadowOf(notifications).getNotification(1129270608);
        assertEquals("Mira", posted.extras.getString("companionName"));
        assertEquals("m1", posted.extras.getString("companionMessageId"));

        // An update of an older epoch is not shown.
        assertEquals(false, dart.call(CHANNEL, "update", args("epoch", 0L, "id", "m2", "text", "stale")));
    }

    @Test
    public void anInlineReplyReachesTheDartSideWithItsEpoch() throws Exception {
        dart.call(CHANNEL, "setEnabled", args("enabled", true));
        List<MethodCall> calls = dart.listen(CHANNEL);
        dart.call(CHANNEL, "ready", null);
        dart.call(CHANNEL, "update", args("epoch", 1L, "id", "m1", "text", "Where are you?"));
        shadowOf(app).clearStartedServices();

        // The user types into the notification's Reply action; the system starts the service with it.
        Notification.Action action = shadowOf(notifications).getNotification(1129270608).actions[0];
        Intent typedIn = new Intent();
        Bundle typed = new Bundle();
        typed.putCharSequence("companion_reply", "On my way");
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), typedIn, typed);
        action.actionIntent.send(app, 0, typedIn);
        Intent reply = shadowOf(app).getNextStartedService();
        assertEquals("io.github.taldafen.dsh_app.COMPANION_REPLY", reply.getAction());
        Robolectric.buildService(CompanionAlwaysOnService.class, reply).create().startCommand(0, 1);
        ChannelTester.await(() -> calls.stream().anyMatch(c -> c.method.equals("reply")));

        MethodCall sent = calls.stream().filter(c -> c.method.equals("reply")).findFirst().get();
        Map payload = (Map) sent.arguments;
        assertEquals("On my way", payload.get("text"));
        assertEquals(1L, ((Number) payload.get("epoch")).longValue());
        assertTrue(AlwaysOnPlugin.replyQueue.isEmpty());
    }

    @Test
    public void disablingStopsTheServiceClearsTheDisplayAndMovesTheEpoch() {
        dart.call(CHANNEL, "setEnabled", args("enabled", true));
        dart.call(CHANNEL, "update", args("epoch", 1L, "id", "m1", "text", "Hello"));
        assertEquals(1, notifications.getActiveNotifications().length);

        while (shadowOf(app).getNextStoppedService() != null) {
            // what the launch stopped
        }
        Map status = (Map) dart.call(CHANNEL, "setEnabled", args("enabled", false));
        assertEquals(false, status.get("enabled"));
        assertEquals(2L, ((Number) status.get("epoch")).longValue());
        assertEquals(CompanionAlwaysOnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void clearOfAStaleEpochKeepsTheLines() {
        dart.call(CHANNEL, "setEnabled", args("enabled", true));
        dart.call(CHANNEL, "update", args("epoch", 1L, "id", "m1", "text", "Hello"));

        assertNull(dart.call(CHANNEL, "clear", args("epoch", 7L)));
        assertEquals(1, notifications.getActiveNotifications().length);
        assertNull(dart.call(CHANNEL, "clear", args("epoch", 1L)));
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void aFailureIsReportedInTheStatusAndAMissingArgumentIsAnError() {
        Map status = (Map) dart.call(CHANNEL, "failure", args("code", "fgs_denied"));
        assertEquals("fgs_denied", status.get("failure"));

        Object error = dart.call(CHANNEL, "update", args("epoch", 1L, "text", "no id"));
        assertEquals("companion_resident_failed", ((FlutterException) error).code);
    }

    @Test
    public void enablingWithoutPermissionOpensTheSettingsAndStartsOnceAllowed() {
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        android.app.Activity activity = dart.activity.get();

        Object[] reply = dart.send(CHANNEL, "setEnabled", args("enabled", true));
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", settings.intent.getAction());
        assertEquals(ChannelTester.NO_REPLY, ChannelTester.decode(reply));

        // The user allows notifications and comes back.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        shadowOf(activity).receiveResult(settings.intent, android.app.Activity.RESULT_OK, null);
        Map status = (Map) ChannelTester.decode(reply);
        assertEquals(true, status.get("notificationAvailable"));
        assertEquals(CompanionAlwaysOnService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutNotificationPermissionTheServiceIsNotStarted() {
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        // The app's screen is closed; the engine lives on with no activity to ask the user from.
        dart.activity.pause().stop().destroy();
        shadowOf(app).clearStartedServices();
        Map status = (Map) dart.call(CHANNEL, "setEnabled", args("enabled", true));
        assertEquals(true, status.get("enabled"));
        assertEquals(false, status.get("notificationAvailable"));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(CompanionAlwaysOnService.running);
    }
}
