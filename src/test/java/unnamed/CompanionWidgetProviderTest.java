package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import io.github.taldafen.dsh_app.R;
import io.github.taldafen.dsh_app.companion.CompanionWidgetProvider;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** I4: the home-screen widget shows the companion's state that the Dart side reports. */
@RunWith(RobolectricTestRunner.class)
public class CompanionWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChannelTester dart;
    private ShadowAppWidgetManager widgets;
    private int id;

    @Before
    public void setUp() {
        dart = new ChannelTester();
        // Placing the widget makes Android send APPWIDGET_UPDATE to the provider.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        id = widgets.createWidget(CompanionWidgetProvider.class, R.layout.dsh_companion_widget);
    }

    private String text(int viewId) {
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    @Test
    public void thePlacedWidgetShowsTheCompanionsNameBondAndStatus() {
        assertEquals(app.getString(R.string.dsh_companion_default_name), text(R.id.dsh_companion_widget_name));
        Map<String, Object> state = new HashMap<>();
        state.put("name", "Mira");
        state.put("bond", 2L);
        state.put("activity", "speaking");
        state.put("status", "Thinking about lunch");
        state.put("untilMs", System.currentTimeMillis() + 60_000L);
        state.put("line", "Shall we go out?");
        state.put("saidAt", System.currentTimeMillis());

        dart.call("dsh/companion_status", "status", state);

        assertEquals("Mira", text(R.id.dsh_companion_widget_name));
        assertEquals("\u25cf\u25cf\u25cf\u25cb", text(R.id.dsh_companion_widget_bond));
        assertEquals("Thinking about lunch", text(R.id.dsh_companion_widget_status));
        assertEquals("Shall we go out?", text(R.id.dsh_companion_widget_line));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.dsh_companion_widget_line).getVisibility());
    }

    @Test
    public void anOlderRevisionOfTheSameArchiveIsRefused() {
        Map<String, Object> newer = new HashMap<>();
        newer.put("memoryArchiveId", "a1");
        newer.put("memoryControlRevision", 5L);
        newer.put("line", "new line");
        newer.put("saidAt", System.currentTimeMillis());
        dart.call("dsh/companion_status", "status", newer);

        Map<String, Object> older = new HashMap<>(newer);
        older.put("memoryControlRevision", 4L);
        older.put("line", "old line");
        dart.call("dsh/companion_status", "status", older);
        assertEquals("new line", text(R.id.dsh_companion_widget_line));
    }
}
