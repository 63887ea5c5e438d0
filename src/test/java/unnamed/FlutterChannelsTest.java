package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3: Flutter's own channels, from MainActivity's launch, reach the app's handlers. */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {
    private final ChannelTester dart = new ChannelTester();

    private View flutterView() {
        return dart.activity.get().findViewById(BaseActivity.contentViewId);
    }

    /** Plays the framework on a JSON message channel: records each message and answers {"handled": handled}. */
    private List<JSONObject> listen(String channel, boolean handled) {
        List<JSONObject> messages = new ArrayList<>();
        dart.engine.getDartExecutor().getDartMessenger().setMessageHandler(channel, (message, reply) -> {
            messages.add((JSONObject) JsonCodec2.instance.decodeMessage(message));
            reply.reply(JsonCodec2.instance.encodeMessage(Collections.singletonMap("handled", handled)));
        });
        return messages;
    }

    @Test
    public void sensitiveContentIsSetOnTheFlutterView() {
        assertEquals(true, dart.call("flutter/sensitivecontent", "SensitiveContent.isSupported", null));

        assertEquals(null, dart.call("flutter/sensitivecontent", "SensitiveContent.setContentSensitivity", 1));
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, flutterView().getContentSensitivity());
        assertEquals(1, dart.call("flutter/sensitivecontent", "SensitiveContent.getContentSensitivity", null));
        // An unknown index is reported and 0 (auto) applied.
        assertEquals(null, dart.call("flutter/sensitivecontent", "SensitiveContent.setContentSensitivity", 7));
        assertEquals(View.CONTENT_SENSITIVITY_AUTO, flutterView().getContentSensitivity());
    }

    @Test
    public void spellCheckAsksTheDevicesSpellChecker() {
        // The host has no spell checker service.
        Object reply = dart.call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", Arrays.asList("en-US", "helo"));

        assertEquals("No spell checker is available on this device.", ((FlutterException) reply).getMessage());
    }

    @Test
    public void scribeStartsHandwritingOnTheFlutterView() {
        Object[] reply = {ChannelTester.NO_REPLY};
        dart.engine.getDartExecutor().send("flutter/scribe",
                JsonMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("Scribe.startStylusHandwriting", null)),
                bytes -> reply[0] = bytes);
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);

        assertEquals(null, JsonMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply[0]));
        InputMethodManager imm = dart.activity.get().getSystemService(InputMethodManager.class);
        assertEquals(Collections.singletonList(flutterView()), shadowOf(imm).getStylusHandwritingViews());
    }

    @Test
    public void keyPressReachesTheFrameworkAndAnUnhandledOneGoesOnToAndroid() {
        List<JSONObject> handled = listen("flutter/keyevent", true);
        dart.activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));

        assertEquals(1, handled.size());
        assertEquals("keydown", handled.get(0).optString("type"));
        assertEquals(KeyEvent.KEYCODE_A, handled.get(0).optInt("keyCode"));
        assertEquals("a", handled.get(0).optString("character"));

        // Back, left unhandled by the framework, goes on to the activity.
        List<JSONObject> unhandled = listen("flutter/keyevent", false);
        dart.activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dart.activity.get().isFinishing());
        dart.activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(2, unhandled.size());
        assertTrue(dart.activity.get().isFinishing());
    }

    @Test
    public void keyboardStateGivesTheKeysHeldDown() {
        listen("flutter/keyevent", true);
        assertEquals(Collections.emptyMap(), dart.call("flutter/keyboard", "getKeyboardState", null));

        dart.activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        Map held = (Map) dart.call("flutter/keyboard", "getKeyboardState", null);
        dart.activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));

        assertEquals(Collections.singletonList(KeyboardManager.ANDROID_PLANE | KeyEvent.KEYCODE_A), new ArrayList<>(held.values()));
        assertEquals(Collections.emptyMap(), dart.call("flutter/keyboard", "getKeyboardState", null));
    }

    @Test
    public void configurationChangeSendsTheSettings() {
        List<JSONObject> settings = listen("flutter/settings", true);
        Configuration config = new Configuration(dart.activity.get().getResources().getConfiguration());
        config.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        config.fontScale = 1.5f;

        dart.activity.configurationChange(config);

        assertEquals(1, settings.size());
        assertEquals("dark", settings.get(0).optString("platformBrightness"));
        assertEquals(1.5, settings.get(0).optDouble("textScaleFactor"), 0.001);
    }
}
