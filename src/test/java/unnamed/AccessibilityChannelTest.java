package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A3: the flutter/accessibility channel (AppDispatcher kind 4), answered by TaggedHolder through the basic message channel. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityChannelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ChannelTester dart = new ChannelTester(context);
    private final AppDispatcher accessibility = new AppDispatcher(dart.engine.getDartExecutor().getBinaryMessenger(), new FlutterJNI());

    private Object[] send(HashMap message) {
        Object[] reply = {ChannelTester.NO_REPLY};
        dart.engine.getDartExecutor().send("flutter/accessibility", StandardMessageCodec.INSTANCE.encodeMessage(message), bytes -> reply[0] = bytes);
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        return reply;
    }

    @Test
    public void longPressReachesTheViewAsAnEventOfItsNode() {
        shadowOf(context.getSystemService(AccessibilityManager.class)).setEnabled(true);
        List<AccessibilityEvent> sent = new ArrayList<>();
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent event) {
                sent.add(event);
                return true;
            }
        };
        View view = new View(context);
        parent.addView(view);
        accessibility.tertiaryValue = new AccessibilityMessageHandler(new AccessibilityBridge(view));
        HashMap message = new HashMap();
        message.put("type", "longPress");
        message.put("nodeId", 3);

        Object[] reply = send(message);

        assertEquals(null, reply[0]);
        assertEquals(1, sent.size());
        assertEquals(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED, sent.get(0).getEventType());
    }

    @Test
    public void withoutAViewTheMessageIsAnsweredAndNothingElseHappens() {
        HashMap message = new HashMap();
        message.put("type", "announce");

        Object[] reply = send(message);

        assertNotSame(ChannelTester.NO_REPLY, reply[0]);
        assertTrue(reply[0] == null);
    }
}
