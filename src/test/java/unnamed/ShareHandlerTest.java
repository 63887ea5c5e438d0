package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import io.github.taldafen.dsh_app.share.ShareActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareHandlerTest {
    private Application app;
    private ShareHandler handler;
    private ChannelTester dart;
    private List<MethodCall> shares;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SharedContentProvider.class, SharedContentProvider.AUTHORITY);
        handler = new ShareHandler();
        dart = new ChannelTester(app, handler);
        shares = dart.listen("dsh/share");
        dart.engine.attachToActivity(Robolectric.buildActivity(Activity.class).create().get());
    }

    /** What ShareActivity hands to MainActivity for a share from another app. */
    private Intent forwarded(Intent send) {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void sharedTextAndFileGoOutAsOneShareOnceReady() throws Exception {
        Uri file = SharedContentProvider.put("n1", "notes.txt", "text/plain",
                "remember".getBytes(StandardCharsets.UTF_8), 8L);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "  look at this  ")
                .putExtra(Intent.EXTRA_SUBJECT, "Subject")
                .putExtra(Intent.EXTRA_STREAM, file);

        dart.engine.getPlugins().onNewIntent(forwarded(send));
        ChannelTester.await(() -> !handler.pendingCalls.isEmpty());
        assertTrue(shares.isEmpty());
        assertEquals(Boolean.TRUE, dart.call("dsh/share", "ready", null));

        assertEquals(1, shares.size());
        Map<?, ?> share = (Map<?, ?>) shares.get(0).arguments;
        assertEquals("look at this", share.get("text"));
        assertEquals("Subject", share.get("subject"));
        List<?> files = (List<?>) share.get("files");
        assertEquals(1, files.size());
        Map<?, ?> copied = (Map<?, ?>) files.get(0);
        assertEquals("text/plain", copied.get("mime"));
        assertEquals(8L, ((Number) copied.get("size")).longValue());
        assertEquals("remember", new String(Files.readAllBytes(new File((String) copied.get("path")).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void contentOfThisAppAndNonContentUrisIsSkippedAsUnreadable() {
        dart.call("dsh/share", "ready", null);
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*");
        java.util.ArrayList<Uri> uris = new java.util.ArrayList<>();
        uris.add(Uri.parse("content://io.github.taldafen.dsh_app.files/cache/a.txt"));
        uris.add(Uri.fromFile(new File(app.getFilesDir(), "secret.txt")));
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        dart.engine.getPlugins().onNewIntent(forwarded(send));
        ChannelTester.await(() -> !shares.isEmpty());

        Map<?, ?> share = (Map<?, ?>) shares.get(0).arguments;
        assertEquals(List.of(), share.get("files"));
        List<?> skipped = (List<?>) share.get("skipped");
        assertEquals(2, skipped.size());
        assertEquals("unreadable", ((Map<?, ?>) skipped.get(0)).get("reason"));
        assertEquals("unreadable", ((Map<?, ?>) skipped.get(1)).get("reason"));
    }
}
