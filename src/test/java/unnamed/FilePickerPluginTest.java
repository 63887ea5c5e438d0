package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FilePickerPluginTest {
    private static final String OWNER = "0123456789abcdef0123456789abcdef";
    private ChannelTester dart;
    private Activity activity;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SharedContentProvider.class, SharedContentProvider.AUTHORITY);
        dart = new ChannelTester();
        activity = dart.activity.get();
    }

    /** The picker the app started answers: Android hands the result to MainActivity. */
    private void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    private Object[] pick(String owner) {
        Map<String, Object> args = new HashMap<>();
        args.put("owner", owner);
        args.put("userGesture", true);
        args.put("maxFiles", 2);
        args.put("maxBytes", 1024);
        args.put("maxTotalBytes", 2048);
        return dart.send("dsh/native-files", "pick", args);
    }

    @Test
    public void aPickedFileIsDescribedAndReadByHandle() {
        Uri file = SharedContentProvider.put("p1", "photo.txt", "text/plain", "pixels".getBytes(StandardCharsets.UTF_8), 6L);
        Object[] reply = pick(OWNER);
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals(27987, request.requestCode);

        answer(Activity.RESULT_OK, new Intent().setData(file));
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);

        List<?> picked = (List<?>) ChannelTester.decode(reply);
        Map<?, ?> entry = (Map<?, ?>) picked.get(0);
        assertEquals("photo.txt", entry.get("name"));
        assertEquals(6L, ((Number) entry.get("bytes")).longValue());
        assertEquals("text/plain", entry.get("mediaType"));

        Map<String, Object> read = new HashMap<>();
        read.put("owner", OWNER);
        read.put("handle", entry.get("handle"));
        assertArrayEquals("pixels".getBytes(StandardCharsets.UTF_8), (byte[]) dart.call("dsh/native-files", "read", read));
        assertNull(dart.call("dsh/native-files", "read", read));
        read.put("owner", OWNER.replace('0', '1'));
        assertEquals("cancelled", ((FlutterException) dart.call("dsh/native-files", "read", read)).code);
    }

    @Test
    public void aFileOverTheByteBudgetEndsTheSelection() {
        Uri big = SharedContentProvider.put("p2", "big.bin", "application/octet-stream", new byte[2000], 2000L);
        Object[] reply = pick(OWNER);
        answer(Activity.RESULT_OK, new Intent().setData(big));
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        assertEquals("too-large", ((FlutterException) ChannelTester.decode(reply)).code);
        // the selection is over: a new pick opens the picker instead of answering "busy"
        assertEquals(ChannelTester.NO_REPLY, pick(OWNER)[0]);
    }

    @Test
    public void aCancelledPickAnswersNull() {
        Object[] reply = pick(OWNER);
        answer(Activity.RESULT_CANCELED, null);
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        assertNull(ChannelTester.decode(reply));
    }

    @Test
    public void picksNeedAValidOwnerAForegroundTapAndNoOtherPick() {
        assertEquals("invalid", ((FlutterException) ChannelTester.decode(awaited(pick("short")))).code);
        pick(OWNER);
        assertEquals("busy", ((FlutterException) ChannelTester.decode(awaited(pick(OWNER)))).code);
        dart.activity.pause();
        assertEquals("unavailable", ((FlutterException) ChannelTester.decode(awaited(pick(OWNER)))).code);
    }

    @Test
    public void theWebPickerRefusesAPickWithoutItsWebView() {
        Map<String, Object> args = new HashMap<>();
        args.put("owner", "page");
        args.put("url", "https://example.org/");
        args.put("webViewId", 3);
        assertEquals(List.of(), dart.call("dsh/web-files", "pick", args));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(dart.call("dsh/web-files", "cancel", args));
    }

    /** A page of the web view plug-in's WebView 3 asks for files; the reply is what the picker gives back. */
    private Object[] webPick(Uri... picked) {
        android.webkit.WebView page = new android.webkit.WebView(activity);
        // shown as a platform view inside the Flutter view
        ((android.view.ViewGroup) activity.findViewById(BaseActivity.contentViewId)).addView(page);
        page.loadUrl("https://example.org/form");
        WebViewInstanceManager.forMessenger(dart.engine.getDartExecutor().getBinaryMessenger()).addDartCreatedInstance(page, 3L);
        Map<String, Object> args = new HashMap<>();
        args.put("owner", "page");
        args.put("url", "https://example.org/form");
        args.put("webViewId", 3);
        args.put("acceptTypes", List.of("text/plain, IMAGE/*", "not a type"));
        args.put("multiple", true);
        Object[] reply = dart.send("dsh/web-files", "pick", args);
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertArrayEquals(new String[] { "text/plain", "image/*" }, request.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        ClipData clip = ClipData.newRawUri(null, picked[0]);
        for (int i = 1; i < picked.length; i++) {
            clip.addItem(new ClipData.Item(picked[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        answer(Activity.RESULT_OK, data);
        return awaited(reply);
    }

    @Test
    public void theWebPickerAnswersThePickedFilesOfItsPage() {
        Uri a = SharedContentProvider.put("w1", "a.txt", "text/plain", new byte[] { 1 }, 1L);
        Uri b = SharedContentProvider.put("w2", "b.png", "image/png", new byte[] { 2 }, 1L);
        assertEquals(List.of(a.toString(), b.toString()), ChannelTester.decode(webPick(a, b)));
    }

    @Test
    public void theWebPickerTakesOnlyOtherAppsContentAndACancelAnswersNone() {
        Uri a = SharedContentProvider.put("w3", "a.txt", "text/plain", new byte[] { 1 }, 1L);
        assertEquals(List.of(), ChannelTester.decode(webPick(a, Uri.parse("content://io.github.taldafen.dsh_app.files/cache/x.txt"))));
        assertEquals(List.of(), ChannelTester.decode(webPick(Uri.fromFile(new java.io.File("/sdcard/x.txt")))));

        Map<String, Object> args = new HashMap<>();
        args.put("owner", "page");
        args.put("url", "https://example.org/form");
        args.put("webViewId", 3);
        Object[] reply = dart.send("dsh/web-files", "pick", args);
        assertEquals(27991, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), ChannelTester.decode(awaited(reply)));
    }

    private static Object[] awaited(Object[] reply) {
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        return reply;
    }
}
