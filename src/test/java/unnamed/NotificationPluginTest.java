package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import io.github.taldafen.dsh_app.notify.NotifyActionReceiver;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationPluginTest {
    private Context context;
    private NotificationManager manager;
    private ChannelTester dart;
    private FlutterEngine engine;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = context.getSystemService(NotificationManager.class);
        NotificationHelper.pendingByKey.clear();
        NotificationHelper.lastByTag.clear();
        NotificationHelper.keyguardPending.clear();
        dart = new ChannelTester();
        engine = dart.engine;
    }

    private Object call(String method, Map args) {
        Object[] reply = new Object[1];
        engine.getDartExecutor().send("dsh/notify",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)),
                bytes -> reply[0] = bytes);
        try {
            return StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply[0]);
        } catch (FlutterException e) {
            return e;
        }
    }

    private List<Object> listen(String channel) {
        List<Object> events = new ArrayList<>();
        engine.getDartExecutor().getDartMessenger().setMessageHandler(channel,
                (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), null);
        return events;
    }

    private static Map show(String group, String key, boolean approve) {
        Map args = new HashMap();
        args.put("group", group);
        args.put("key", key);
        args.put("sessionId", "s1");
        args.put("host", "h1");
        args.put("kind", "chat");
        args.put("title", "Agent");
        args.put("text", "Needs your approval");
        args.put("attention", true);
        args.put("canApprove", approve);
        return args;
    }

    private Notification shown(String tag, String key) {
        return shadowOf(manager).getNotification(tag, StringHashes.hashNonZero(key));
    }

    @Test
    public void showTapAndApproveReachTheDartSide() throws Exception {
        List<Object> taps = listen("dsh/notify/taps");
        List<Object> actions = listen("dsh/notify/actions");

        assertNull(call("show", show("g1", "k1", true)));
        Notification posted = shown("g1", "k1");
        assertNotNull(posted);
        assertEquals("dsh-chat-attention", posted.getChannelId());
        assertEquals("Agent", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Needs your approval", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, posted.actions.length);

        // A tap opens the activity with the tap intent, which the plug-in forwards.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        dart.activity.newIntent(tap);
        assertEquals(1, taps.size());
        assertEquals("s1", ((Map) taps.get(0)).get("sessionId"));
        assertEquals("h1", ((Map) taps.get(0)).get("host"));

        // Approve (the second action) goes to the action stream; the result then updates the text.
        // Pressing the button makes the system send its broadcast to NotifyActionReceiver.
        posted.actions[1].actionIntent.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, actions.size());
        assertEquals("allowed-once", ((Map) actions.get(0)).get("decision"));
        assertEquals(0, shown("g1", "k1").actions == null ? 0 : shown("g1", "k1").actions.length);

        Map result = new HashMap();
        result.put("group", "g1");
        result.put("key", "k1");
        result.put("result", "handled");
        call("actionResult", result);
        assertEquals(context.getString(io.github.taldafen.dsh_app.R.string.push_action_done_approved),
                shown("g1", "k1").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(NotificationHelper.pendingByKey.isEmpty());
    }

    /** Pressing a button makes the system send its broadcast to NotifyActionReceiver. */
    private static void press(Notification.Action action) {
        try {
            action.actionIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void cancelKeepsANotificationWhoseDecisionIsPending() {
        listen("dsh/notify/actions");
        call("show", show("g1", "k1", true));
        press(shown("g1", "k1").actions[0]);
        Map cancel = new HashMap();
        cancel.put("group", "g1");
        cancel.put("key", "k1");
        call("cancel", cancel);
        assertNotNull(shown("g1", "k1"));
    }

    @Test
    public void anActionWithNoListenerLeavesTheButtons() {
        call("show", show("g1", "k1", true));
        press(shown("g1", "k1").actions[0]);
        assertEquals(2, shown("g1", "k1").actions.length);
    }

    @Test
    public void aGroupOfTwoGetsASummaryUntilOneIsCancelled() {
        call("show", show("g1", "k1", false));
        assertNull(shadowOf(manager).getNotification("g1", 0));
        call("show", show("g1", "k2", false));
        Notification summary = shadowOf(manager).getNotification("g1", 0);
        assertNotNull(summary);
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);

        Map cancel = new HashMap();
        cancel.put("group", "g1");
        cancel.put("key", "k2");
        call("cancel", cancel);
        assertNull(shown("g1", "k2"));
        assertNull(shadowOf(manager).getNotification("g1", 0));

        Map group = new HashMap();
        group.put("group", "g1");
        call("cancelGroup", group);
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void showWithoutSessionIsAnError() {
        Map args = show("g1", "k1", false);
        args.remove("sessionId");
        Object reply = call("show", args);
        assertTrue(reply instanceof FlutterException);
        assertEquals(0, manager.getActiveNotifications().length);
    }
}
