package io.github.taldafen.dsh_app.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.github.taldafen.dsh_app.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ShortcutsPlugin;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
    private static Intent launch(Intent intent) {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aShortcutActionBecomesAnEntryForMainActivity() {
        Intent entry = launch(new Intent("io.github.taldafen.dsh_app.action.OPEN_CHAT")
                .putExtra("session_id", "s-42").putExtra("host", "desk"));

        assertEquals(MainActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("io.github.taldafen.dsh_app.action.ENTRY", entry.getAction());
        assertEquals("chat", entry.getStringExtra("io.github.taldafen.dsh_app.entry.KIND"));
        assertEquals("s-42", entry.getStringExtra("io.github.taldafen.dsh_app.entry.SESSION"));
        assertEquals("desk", entry.getStringExtra("io.github.taldafen.dsh_app.entry.HOST"));
        assertEquals(ShortcutsPlugin.lazyExtraKey.getValue(), entry.getStringExtra("io.github.taldafen.dsh_app.entry.TOKEN"));
    }

    @Test
    public void openAppCarriesNoEntryAndUnknownActionsLaunchNothing() {
        Intent open = launch(new Intent("io.github.taldafen.dsh_app.action.OPEN_APP"));
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertNull(open.getAction());
        assertFalse(open.hasExtra("io.github.taldafen.dsh_app.entry.KIND"));

        assertNull(launch(new Intent("io.github.taldafen.dsh_app.action.SOMETHING_ELSE")));
        // a screenshot entry needs a screenshot file under the cache
        assertNull(launch(new Intent("io.github.taldafen.dsh_app.action.SCREENSHOT")
                .putExtra("screenshot_path", "/etc/hosts")));
    }

    @Test
    public void aCompanionTaskNeedsAReminderUri() {
        assertNull(launch(new Intent("io.github.taldafen.dsh_app.action.OPEN_COMPANION_TASK")));
        Intent entry = launch(new Intent("io.github.taldafen.dsh_app.action.OPEN_COMPANION_TASK")
                .setData(android.net.Uri.parse("dsh-reminder://open/task-9/3")));
        assertEquals("companion_task", entry.getStringExtra("io.github.taldafen.dsh_app.entry.KIND"));
        assertEquals("task-9", entry.getStringExtra("io.github.taldafen.dsh_app.entry.TASK"));
        assertEquals(3L, entry.getLongExtra("io.github.taldafen.dsh_app.entry.TASK_REV", 0L));
        // the reminder is marked opened once the entry went out
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("io.github.taldafen.dsh_app.companion.REMINDER_OPENED", opened.getAction());
        assertEquals("dsh-reminder://open/task-9/3", opened.getDataString());
    }

    @Test
    public void aScreenshotOfThePetOverlayBecomesAScreenshotEntry() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "pet_screenshots/0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0/screenshot.png");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[] { 1 });
        Intent entry = launch(new Intent("io.github.taldafen.dsh_app.action.SCREENSHOT")
                .putExtra("screenshot_path", shot.getPath()));
        assertEquals("screenshot", entry.getStringExtra("io.github.taldafen.dsh_app.entry.KIND"));
        assertEquals(shot.getCanonicalPath(), entry.getStringExtra("io.github.taldafen.dsh_app.entry.PATH"));
    }
}
