package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;

/** D5: the live preview of a task's background display, polled from the server in the display's owner scope. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPreviewTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void aSelectedTaskGetsTheServersPreviewStateOfItsDisplay() throws Exception {
        ShizukuService.start(context).allowPermission(true);
        BackgroundControl control = Controls.fresh(context);
        PrivilegedChannel channel = Controls.offMain(() -> control.connect("shizuku", null, () -> true));
        BackgroundDisplay display = new BackgroundDisplay(control, 9L, channel);
        Bundle launched = Controls.offMain(() -> display.launch(context.getPackageName(), null));
        assertEquals(true, launched.get("ok"));
        BackgroundPreview preview = new BackgroundPreview(context, control::previewTarget, taskId -> true, () -> Unit.INSTANCE);
        List<Map<String, ?>> events = new CopyOnWriteArrayList<>();

        preview.setEnabled(true);
        preview.addConsumer(this, 9L, BackgroundPreview.ConsumerKind.APP_DIALOG, event -> {
            events.add(event);
            return Unit.INSTANCE;
        });
        // No compositor draws into a display here: the server answers that it waits for a frame,
        // with the size of the display it captures.
        Controls.await(() -> events.stream().anyMatch(e -> Integer.valueOf(720).equals(e.get("width"))));

        Map<String, ?> served = events.stream().filter(e -> Integer.valueOf(720).equals(e.get("width"))).findFirst().orElse(null);
        assertNotNull(events.toString(), served);
        assertEquals(9L, served.get("taskId"));
        assertEquals("waiting", served.get("state"));
        assertEquals(1600, served.get("height"));

        // Switched off, the server's preview is ended before the display can be released.
        preview.setEnabled(false);
        Controls.await(() -> events.get(events.size() - 1).get("state").equals("off"));
        assertTrue(Controls.offMain(display::release));
    }
}
