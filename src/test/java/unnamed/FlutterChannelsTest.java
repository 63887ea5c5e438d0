package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A3: Flutter's own channels that PluginBridge answers (flutter/sensitivecontent, flutter/spellcheck, flutter/scribe). */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {
    private final ChannelTester dart = new ChannelTester(RuntimeEnvironment.getApplication());
    private final BinaryMessenger platform = dart.engine.getDartExecutor().getBinaryMessenger();

    @Test
    public void sensitiveContentAnswersThroughItsHandler() {
        PluginBridge bridge = new PluginBridge(platform, 17);
        int[] stored = {2};
        bridge.setTarget(new SensitiveContentHandler() {
            @Override public int getContentSensitivity() { return stored[0]; }
            @Override public void setContentSensitivity(int sensitivity) { stored[0] = sensitivity; }
        });

        assertEquals(true, dart.call("flutter/sensitivecontent", "SensitiveContent.isSupported", null));
        assertEquals(2, dart.call("flutter/sensitivecontent", "SensitiveContent.getContentSensitivity", null));
        stored[0] = 9;
        // Values past 2 are answered as 3.
        assertEquals(3, dart.call("flutter/sensitivecontent", "SensitiveContent.getContentSensitivity", null));
        // An unknown index is reported and 0 applied.
        dart.send("flutter/sensitivecontent", "SensitiveContent.setContentSensitivity", 7);
        ChannelTester.await(() -> stored[0] == 0);
        assertEquals(0, stored[0]);
    }

    @Test
    public void spellCheckPassesLocaleAndTextToItsHandler() {
        PluginBridge bridge = new PluginBridge(platform, 21);
        bridge.setTarget((SpellCheckHandler) (locale, text, result) -> result.success(Collections.singletonList(locale + ":" + text)));

        assertEquals(Collections.singletonList("en-US:helo"),
                dart.call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", Arrays.asList("en-US", "helo")));
    }

    @Test
    public void scribeSpeaksJson() {
        new PluginBridge(platform, 0).setTarget(new PairHolder(
                RuntimeEnvironment.getApplication().getSystemService(android.view.inputmethod.InputMethodManager.class), null));
        Object[] reply = {null};
        dart.engine.getDartExecutor().send("flutter/scribe",
                JsonMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("Scribe.isFeatureAvailable", null)),
                bytes -> reply[0] = bytes);
        ChannelTester.await(() -> reply[0] != null);
        ((ByteBuffer) reply[0]).rewind();
        assertEquals(false, JsonMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply[0]));
    }
}
