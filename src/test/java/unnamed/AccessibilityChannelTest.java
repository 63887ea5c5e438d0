package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3: flutter/accessibility, from MainActivity's launch, answered by AppDispatcher (kind 4) with TaggedHolder. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityChannelTest {
    private final ChannelTester dart = new ChannelTester();
    private final AccessibilityManager manager = dart.activity.get().getSystemService(AccessibilityManager.class);

    private Object send(String type, Integer nodeId) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("type", type);
        message.put("nodeId", nodeId);
        Object[] reply = {ChannelTester.NO_REPLY};
        dart.engine.getDartExecutor().send("flutter/accessibility", StandardMessageCodec.INSTANCE.encodeMessage(message),
                bytes -> reply[0] = bytes);
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        return reply[0];
    }

    @Test
    public void longPressIsSentAsAnEventOfItsNode() {
        shadowOf(manager).setEnabled(true);

        assertEquals(null, send("longPress", 3));

        List<AccessibilityEvent> sent = shadowOf(manager).getSentAccessibilityEvents();
        assertEquals(1, sent.size());
        assertEquals(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED, sent.get(0).getEventType());
    }

    @Test
    public void onceTheActivityIsGoneAMessageIsAnsweredAndNothingSent() {
        shadowOf(manager).setEnabled(true);
        dart.activity.pause().stop().destroy();

        assertEquals(null, send("tap", 3));

        assertTrue(shadowOf(manager).getSentAccessibilityEvents().isEmpty());
    }
}
