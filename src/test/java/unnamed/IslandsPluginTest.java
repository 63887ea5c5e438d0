package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IslandsPluginTest {
    private Application app;
    private ChannelTester dart;
    private WebView webView;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dart = new ChannelTester();
        // The WebView plug-in made this WebView for the Dart side under instance id 7.
        webView = new WebView(app);
        WebViewInstanceManager.forMessenger(dart.engine.getDartExecutor().getBinaryMessenger()).addDartCreatedInstance(webView, 7L);
    }

    @Test
    public void attachFindsTheWebViewByIdAndSetsItsZoomAndClient() {
        WebViewClient original = new WebViewClient();
        webView.setWebViewClient(original);
        assertEquals(true, dart.call("dsh/islands", "attach", Map.of("id", 7, "textZoom", 400, "dark", true)));
        assertEquals(300, webView.getSettings().getTextZoom());
        assertTrue(webView.getWebViewClient() instanceof WrappedWebViewClient);
        assertEquals(original, ((WrappedWebViewClient) webView.getWebViewClient()).delegate);

        dart.call("dsh/islands", "attach", Map.of("id", 7));
        assertEquals(original, ((WrappedWebViewClient) webView.getWebViewClient()).delegate);
        dart.call("dsh/islands", "setTextZoom", Map.of("id", 7, "zoom", 20));
        assertEquals(50, webView.getSettings().getTextZoom());
        assertEquals(false, dart.call("dsh/islands", "attach", Map.of("id", "7")));
        assertEquals(false, dart.call("dsh/islands", "attach", Map.of("id", 8L)));
    }

    @Test
    public void destroyTakesTheWebViewOutOfItsParent() {
        FrameLayout parent = new FrameLayout(app);
        parent.addView(webView);
        assertNull(dart.call("dsh/islands", "destroy", Map.of("id", 7)));
        assertEquals(0, parent.getChildCount());
        assertNull(dart.call("dsh/islands", "destroy", Map.of("id", 9)));
    }

    @Test
    public void memoryTrimsFromRunningLowUpGoToDart() {
        List<MethodCall> calls = dart.listen("dsh/islands");
        // Android tells the application, which passes it to the registered callbacks.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        app.onLowMemory();
        assertEquals(2, calls.size());
        assertEquals("trimMemory", calls.get(0).method);
        assertEquals(Map.of("level", 15), calls.get(0).arguments);
        assertEquals(Map.of("level", 80), calls.get(1).arguments);

        Map<?, ?> device = (Map<?, ?>) dart.call("dsh/islands", "device", null);
        assertTrue(device.containsKey("totalMem"));
        assertTrue(device.containsKey("lowRam"));
    }
}
