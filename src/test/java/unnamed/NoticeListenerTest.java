package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;


import io.github.taldafen.dsh_app.companion.NoticeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeListenerTest {
    private Context context;
    private ChannelTester dart;
    private List<MethodCall> signals;

    @Before
    public void setUp() {
        AppSession.instance = null;
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(NotificationManager.class))
                .setNotificationListenerAccessGranted(new ComponentName(context, NoticeListener.class), true);
        dart = new ChannelTester();
        signals = dart.listen("dsh/companion");
    }

    private Object call(String method, Object... keyValues) {
        Map args = new HashMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1]);
        }
        Object reply = dart.call("dsh/companion", method, args);
        return reply instanceof FlutterException ? ((FlutterException) reply).code : reply;
    }

    private StatusBarNotification posted(String pkg, int id, String title, String text) {
        Notification notification = new Notification.Builder(context, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .build();
        return new StatusBarNotification(pkg, pkg, id, null, 10001, 0, notification, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    private NoticeListener connectedListener() {
        call("notices.setEnabled", "enabled", true);
        NoticeListener listener = Robolectric.buildService(NoticeListener.class).create().get();
        listener.onListenerConnected();
        return listener;
    }

    @Test
    public void onlyAnOptedInAppIsCapturedAndTakenInABatch() {
        call("notices.setLevel", "pkg", "com.chat", "level", "all");
        NoticeListener listener = connectedListener();

        listener.onNotificationPosted(posted("com.chat", 1, "Ann", "See you at 6"));
        listener.onNotificationPosted(posted("com.other", 2, "Bob", "Hi"));

        assertEquals(1, signals.size());
        assertEquals("noticeSignal", signals.get(0).method);
        Object epoch = signals.get(0).argument("epoch");
        Map pending = (Map) call("notices.pending");
        List apps = (List) pending.get("apps");
        assertEquals(1, apps.size());
        Map app = (Map) apps.get(0);
        assertEquals("com.chat", app.get("pkg"));

        List batch = (List) call("notices.takeBatch", "pkg", "com.chat", "keys", app.get("keys"), "epoch", epoch);
        assertEquals(1, batch.size());
        assertEquals("Ann\nSee you at 6", ((Map) batch.get(0)).get("text"));
        assertEquals(0, ((List) call("notices.takeBatch", "pkg", "com.chat", "keys", app.get("keys"), "epoch", epoch)).size());

        // Both apps are counted for the week, opted in or not.
        List counts = (List) call("notices.recentApps");
        assertEquals(2, counts.size());
    }

    @Test
    public void aReplayOnReconnectIsNeitherCountedNorForwardedAgain() {
        call("notices.setLevel", "pkg", "com.chat", "level", "all");
        NoticeListener listener = connectedListener();
        StatusBarNotification sbn = posted("com.chat", 1, "Ann", "See you at 6");
        listener.onNotificationPosted(sbn);

        shadowOf(listener).addActiveNotification(sbn);
        shadowOf(listener).addActiveNotification(posted("com.chat", 2, "Ann", "Posted while unbound"));
        listener.onListenerConnected();

        // Only the notification not seen before is counted and forwarded.
        assertEquals(2, signals.size());
        assertEquals(2, ((Map) ((List) call("notices.recentApps")).get(0)).get("count"));
    }

    @Test
    public void aStaleEpochTakesAndRecordsNothing() {
        call("notices.setLevel", "pkg", "com.chat", "level", "all");
        NoticeListener listener = connectedListener();
        listener.onNotificationPosted(posted("com.chat", 1, "Ann", "See you at 6"));
        long epoch = ((Number) signals.get(0).argument("epoch")).longValue();

        assertEquals(Boolean.FALSE, call("notices.record", "epoch", epoch - 1, "judged", 1, "said", 1));
        assertEquals(Boolean.TRUE, call("notices.record", "epoch", epoch, "judged", 1, "said", 1));
        assertEquals("invalid_notice_arguments", call("notices.record", "epoch", epoch, "judged", 9, "said", 0));

        // Switching reading off starts a new epoch: the notices held are dropped.
        call("notices.setEnabled", "enabled", false);
        assertTrue(((List) ((Map) call("notices.pending")).get("apps")).isEmpty());
        assertEquals(Boolean.FALSE, call("notices.record", "epoch", epoch, "judged", 1, "said", 0));
    }

    @Test
    public void aBatchTheCompanionJudgedCountsForTheWeek() {
        connectedListener();
        long epoch = ((Number) ((Map) call("notices.status")).get("epoch")).longValue();
        call("notices.record", "epoch", epoch, "judged", 2, "said", 1);
        Map week = (Map) ((Map) call("notices.status")).get("week");
        assertEquals(1, week.get("batches"));
        assertEquals(2, week.get("judged"));
        assertEquals(1, week.get("said"));
    }

    @Test
    public void anAppSetBackToOffIsNoLongerCaptured() {
        call("notices.setLevel", "pkg", "com.chat", "level", "all");
        NoticeListener listener = connectedListener();
        call("notices.setLevel", "pkg", "com.chat", "level", "off");
        listener.onNotificationPosted(posted("com.chat", 1, "Ann", "See you at 6"));
        assertTrue(signals.isEmpty());
        assertTrue(!((Map) ((Map) call("notices.status")).get("levels")).containsKey("com.chat"));
    }
}
