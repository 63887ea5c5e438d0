package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import io.github.taldafen.dsh_app.MainActivity;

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
public class LinkPluginTest {
    private Application app;
    private ChannelTester dart;
    private List<MethodCall> links;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dart = new ChannelTester();
        links = dart.listen("dsh/links");
        Robolectric.setupContentProvider(SharedContentProvider.class, SharedContentProvider.AUTHORITY);
    }

    /** Android hands a VIEW intent to the running MainActivity (singleTop). */
    private void view(Intent intent) {
        dart.activity.newIntent(intent);
    }

    @Test
    public void aLaunchLinkWaitsForReadyThenGoesOutOnce() {
        // Another app opens a dshgo link: Android starts MainActivity with it, on the app's engine.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("dshgo://open/chat?id=1"));
        org.robolectric.android.controller.ActivityController<MainActivity> launched =
                Robolectric.buildActivity(MainActivity.class, view).setup();
        assertTrue(links.isEmpty());

        assertEquals(Boolean.TRUE, dart.call("dsh/links", "ready", null));

        assertEquals(1, links.size());
        assertEquals("link", links.get(0).method);
        assertEquals("dshgo://open/chat?id=1", ((Map<?, ?>) links.get(0).arguments).get("uri"));
        // the launch intent is marked taken, so the activity recreated sends nothing more
        launched.recreate();
        assertEquals(1, links.size());
    }

    @Test
    public void onlyViewIntentsWithLinkOrFileSchemesAreTaken() {
        dart.call("dsh/links", "ready", null);
        view(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@example.org")));
        view(new Intent(Intent.ACTION_SEND, Uri.parse("https://example.org/a")));
        view(new Intent(Intent.ACTION_VIEW));
        view(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a")));
        assertEquals(1, links.size());
        assertEquals("https://example.org/a", ((Map<?, ?>) links.get(0).arguments).get("uri"));
    }

    @Test
    public void aContentUriIsCopiedToTheCacheUnderASanitisedName() throws Exception {
        dart.call("dsh/links", "ready", null);
        Uri shared = SharedContentProvider.put("7", "re:port*?.txt", "text/plain",
                "hello".getBytes(StandardCharsets.UTF_8), 5L);

        view(new Intent(Intent.ACTION_VIEW, shared));
        ChannelTester.await(() -> !links.isEmpty());

        Map<?, ?> link = (Map<?, ?>) links.get(0).arguments;
        assertEquals("re_port__.txt", link.get("name"));
        File copy = new File(Uri.parse((String) link.get("uri")).getPath());
        assertTrue(copy.getPath().startsWith(new File(app.getCacheDir(), "links").getPath()));
        assertEquals("hello", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aContentUriPastTheSizeCapIsRefused() {
        dart.call("dsh/links", "ready", null);
        Uri shared = SharedContentProvider.put("big", "big.bin", "application/octet-stream", new byte[1], 4194305L);

        view(new Intent(Intent.ACTION_VIEW, shared));
        ChannelTester.await(() -> !links.isEmpty());

        Map<?, ?> link = (Map<?, ?>) links.get(0).arguments;
        assertEquals("too_large", link.get("error"));
        assertEquals("big.bin", link.get("name"));
    }
}
