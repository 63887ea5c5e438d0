package io.github.taldafen.dsh_app.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.github.taldafen.dsh_app.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.CompanionWidgetUpdater;

@RunWith(RobolectricTestRunner.class)
public class CompanionWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theWidgetShowsTheCompanionsNameBondAndStatus() {
        Map state = new HashMap();
        state.put("name", "Mira");
        state.put("bond", 2L);
        state.put("activity", "speaking");
        state.put("status", "Thinking about lunch");
        state.put("untilMs", System.currentTimeMillis() + 60_000L);
        state.put("line", "Shall we go out?");
        state.put("saidAt", System.currentTimeMillis());
        assertTrue(CompanionWidgetUpdater.applyCompanionState(app, state));

        // Placing the widget makes Android send APPWIDGET_UPDATE to the provider.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(CompanionWidgetProvider.class, R.layout.dsh_companion_widget);
        View root = widgets.getViewFor(id);
        assertEquals("Mira", text(root, R.id.dsh_companion_widget_name));
        assertEquals("\u25cf\u25cf\u25cf\u25cb", text(root, R.id.dsh_companion_widget_bond));
        assertEquals("Thinking about lunch", text(root, R.id.dsh_companion_widget_status));
        assertEquals("Shall we go out?", text(root, R.id.dsh_companion_widget_line));
        assertEquals(View.VISIBLE, root.findViewById(R.id.dsh_companion_widget_line).getVisibility());
    }

    @Test
    public void anOlderRevisionOfTheSameArchiveIsRefused() {
        Map newer = new HashMap();
        newer.put("memoryArchiveId", "a1");
        newer.put("memoryControlRevision", 5L);
        newer.put("line", "new line");
        assertTrue(CompanionWidgetUpdater.applyCompanionState(app, newer));

        Map older = new HashMap();
        older.put("memoryArchiveId", "a1");
        older.put("memoryControlRevision", 4L);
        older.put("line", "old line");
        assertFalse(CompanionWidgetUpdater.applyCompanionState(app, older));
        assertEquals("new line", app.getSharedPreferences("companion_widget", Context.MODE_PRIVATE).getString("line", null));
    }
}
