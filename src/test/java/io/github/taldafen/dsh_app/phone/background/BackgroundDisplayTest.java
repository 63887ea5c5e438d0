package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;

/** D4: a task's background display over the Shizuku channel: create and launch, its preview target, release. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDisplayTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private BackgroundDisplay display(long taskId) throws Exception {
        ShizukuService.start(context).allowPermission(true);
        BackgroundControl control = Controls.fresh(context);
        PrivilegedChannel channel = Controls.offMain(() -> control.connect("shizuku", null, () -> true));
        assertNotNull(channel);
        return new BackgroundDisplay(control, taskId, channel);
    }

    @Test
    public void anAppIsLaunchedOnItsOwnDisplayAndReleased() throws Exception {
        BackgroundDisplay display = display(7L);

        Bundle reply = Controls.offMain(() -> display.launch(context.getPackageName(), "landscape"));

        assertEquals(reply.toString(), true, reply.get("ok"));
        assertEquals(context.getPackageName(), reply.getString(Proto.PKG));
        assertEquals(context.getApplicationInfo().uid, reply.getInt(Proto.TARGET_UID));
        int displayId = reply.getInt(Proto.DISPLAY_ID);
        android.view.Display created = context.getSystemService(DisplayManager.class).getDisplay(displayId);
        assertNotNull(created);
        android.graphics.Point size = new android.graphics.Point();
        created.getRealSize(size);
        assertEquals(1600, size.x);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(context.getPackageName(), started.getComponent().getPackageName());
        // While the display lasts, its preview target is offered for the task.
        BackgroundControl control = BackgroundControl.Companion.get(context);
        assertSame(display.getOwner(), control.previewTarget(7L).getOwner());

        assertTrue(Controls.offMain(display::release));
        assertNull(context.getSystemService(DisplayManager.class).getDisplay(displayId));
        assertNull(control.previewTarget(7L));
    }

    @Test
    public void aReplyForAnotherOwnerIsNotTakenForThisDisplays() {
        Bundle reply = new Bundle();
        reply.putBoolean("ok", true);
        reply.putInt("ownerScopeVersion", 1);
        reply.putString("owner", "owner-b");
        try {
            OwnerScopeProtocol.INSTANCE.response("owner-a", reply);
            fail("a reply of another owner scope was accepted");
        } catch (IllegalStateException expected) {
        }
        reply.putString("owner", "owner-a");
        Bundle payload = OwnerScopeProtocol.INSTANCE.response("owner-a", reply);
        assertFalse(payload.containsKey("ownerScopeVersion"));
        assertEquals(true, payload.get("ok"));
    }

    @Test
    public void aPackageWithoutLauncherIsRefusedAndOffersNoPreview() throws Exception {
        BackgroundDisplay display = display(8L);

        Bundle reply = Controls.offMain(() -> display.launch("com.example.absent", null));

        assertEquals(false, reply.get("ok"));
        assertEquals("launchFailed", reply.getString("error"));
        assertNull(BackgroundControl.Companion.get(context).previewTarget(8L));
    }
}
