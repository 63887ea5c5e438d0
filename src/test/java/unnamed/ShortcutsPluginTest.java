package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsPluginTest {
    private static Map<String, Object> chat(String id, String title) {
        Map<String, Object> item = new HashMap<>();
        item.put("", id);
        item.put("title", title);
        item.put("host", "desk");
        return item;
    }

    @Test
    public void setRecentPublishesTheChatsAsDynamicShortcuts() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelTester dart = new ChannelTester();
        assertEquals(Boolean.TRUE, dart.call("dsh/shortcuts", "ready", null));

        Map<String, Object> args = new HashMap<>();
        args.put("items", List.of(chat("a1", "  Trip plans  "), chat("", "no id"), chat("b2", "")));
        assertEquals(Boolean.TRUE, dart.call("dsh/shortcuts", "setRecent", args));

        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals("chat:a1", shortcuts.get(0).getId());
        assertEquals("Trip plans", shortcuts.get(0).getLongLabel().toString());
        assertEquals("io.github.taldafen.dsh_app.action.OPEN_CHAT", shortcuts.get(0).getIntent().getAction());
        assertEquals("a1", shortcuts.get(0).getIntent().getStringExtra("session_id"));
    }

    @Test
    public void pinRequestsAPictureShortcutThatOpensTheAppAndReportsThePin() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelTester dart = new ChannelTester();
        List<MethodCall> calls = dart.listen("dsh/picture_shortcut");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        Map<String, Object> args = new HashMap<>();
        args.put("label", "  My\n\tcat  ");
        args.put("png", png.toByteArray());

        Map<?, ?> reply = (Map<?, ?>) dart.call("dsh/picture_shortcut", "pin", args);

        assertEquals(Map.of("supported", true, "requested", true), reply);
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("My cat", pinned.get(0).getShortLabel().toString());
        assertEquals("io.github.taldafen.dsh_app.action.OPEN_APP", pinned.get(0).getIntent().getAction());
        assertEquals("io.github.taldafen.dsh_app.shortcuts.EntryActivity", pinned.get(0).getIntent().getComponent().getClassName());
        // the launcher's confirmation comes back as the pinned broadcast, which goes on to Dart
        ChannelTester.await(() -> !calls.isEmpty());
        assertEquals("pinned", calls.get(0).method);
    }

    @Test
    public void pinNeedsAPictureOfAtMostTwoMebibytes() {
        ChannelTester dart = new ChannelTester();
        Map<String, Object> args = new HashMap<>();
        args.put("label", "Cat");
        assertEquals("invalid", ((FlutterException) dart.call("dsh/picture_shortcut", "pin", args)).code);
        args.put("png", new byte[2097153]);
        assertEquals("invalid", ((FlutterException) dart.call("dsh/picture_shortcut", "pin", args)).code);
    }
}
