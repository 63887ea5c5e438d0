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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.display.DisplayManager;
import android.os.Bundle;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import rikka.shizuku.server.ShizukuService;
import unnamed.PhoneControl;
import unnamed.PhoneEndpoint;
import unnamed.PhoneToolServerTest;

/**
 * D4: a task's background display over the Shizuku channel: create and launch, its preview target,
 * observe, type, tap, release and destroy, and the target rules of its actions.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDisplayTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private static final String NOTES = "com.example.notes";
    private PrivilegedChannel channel;

    private BackgroundDisplay display(long taskId) throws Exception {
        ShizukuService.start(context).inThisProcess().allowPermission(true);
        BackgroundControl control = Controls.fresh(context);
        channel = Controls.offMain(() -> control.connect("shizuku", null, () -> true));
        assertNotNull(channel);
        return new BackgroundDisplay(control, taskId, channel);
    }

    /** Installs the notes app, launches it on the display, and starts its activity there as the system does. */
    private NotesActivity launchNotes(BackgroundDisplay display) throws Exception {
        installNotes();
        Bundle created = Controls.offMain(() -> display.create(null));
        assertEquals(created.toString(), true, created.get("ok"));
        Bundle reply = Controls.offMain(() -> display.launch(NOTES, null));
        assertEquals(reply.toString(), true, reply.get("ok"));
        assertEquals(created.getInt(Proto.DISPLAY_ID), reply.getInt(Proto.DISPLAY_ID));
        assertEquals(10321, reply.getInt(Proto.TARGET_UID));
        NotesActivity activity = startedNotes();
        assertEquals(reply.getInt(Proto.DISPLAY_ID), activity.getDisplay().getDisplayId());
        return activity;
    }

    /** Starts the activity the launch asked for, as the system does. */
    private NotesActivity startedNotes() {
        return Controls.startedNotes(context);
    }

    private void installNotes() {
        Controls.installNotes(context);
    }

    private static Element element(BackgroundDisplay.Observation seen, String role) {
        return seen.getElements().stream().filter(e -> e.getRole().equals(role)).findFirst().orElseThrow();
    }

    /** A tap request that names an element by its index in the last observation only. */
    private static Bundle tapAt(int element, String label) {
        Bundle request = new Bundle();
        request.putString("op", "tap");
        request.putInt(Proto.ELEMENT, element);
        request.putString(Proto.EXPECT_LABEL, label);
        return request;
    }

    @Test
    public void anAppOnItsDisplayIsReadTypedIntoAndTapped() throws Exception {
        BackgroundDisplay display = display(11L);
        NotesActivity notes = launchNotes(display);

        BackgroundDisplay.Observation seen = Controls.offMain(display::observe);
        Element field = element(seen, "EditText");
        Element save = element(seen, "Button");
        assertEquals("Item", field.getInputLabel());
        assertTrue(field.isEditable());
        // The button's text as accessibility reads it: in capitals, as the theme shows it.
        assertEquals("SAVE", save.getLabel());
        assertEquals("Shopping list", seen.getElements().get(0).getLabel());
        assertTrue(seen.getFrame().complete);

        Bundle typed = Controls.offMain(() -> display.type("milk", seen, field));
        assertEquals(typed.toString(), true, typed.get(Proto.TEXT_MATCHED));
        assertEquals("milk", notes.item.getText().toString());
        Bundle tapped = Controls.offMain(() -> display.tap(seen, save));
        assertEquals(tapped.toString(), true, tapped.get("ok"));
        Controls.await(() -> notes.status.getText().toString().startsWith("Saved"));
        assertEquals("Saved: milk", notes.status.getText().toString());

        assertTrue(Controls.offMain(display::release));
        Bundle destroy = new Bundle();
        destroy.putString("op", "destroy");
        assertEquals(true, Controls.offMain(() -> channel.execute(destroy)).get("ok"));
    }

    /** The same through the phone tool server: a loopback client opens, reads, types and taps with b screen ids. */
    @Test
    public void theToolServerDrivesAnAppOnTheBackgroundDisplay() throws Exception {
        unnamed.FlutterEngine phone = Controls.phonePlugin(context);
        PhoneControl control = PhoneControl.Companion.get(context);
        Controls.call(phone, "setEnabled", Map.of("enabled", true));
        installNotes();
        // The notes activity runs in this process, so its screens are the app's own: the user unlocks those.
        Controls.call(phone, "setPolicies", Map.of("unlocks", Map.of("ownApp", true)));
        PhoneEndpoint endpoint = control.bridge.start(true);
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), endpoint.tcpPort)) {
            socket.setSoTimeout(20);
            PhoneToolServerTest.send(socket, "{\"token\":\"" + endpoint.token + "\"}");
            String open = "{\"name\":\"open\",\"arguments\":{\"app\":\"" + NOTES + "\",\"background\":true}}";
            // No background mode is selected, so no privileged channel: nothing starts.
            Map<?, ?> refused = PhoneToolServerTest.call(socket, 1, "tools/call", open);
            assertTrue(PhoneToolServerTest.toolError(refused));
            assertEquals("\u4e0d\u6253\u6270\u6a21\u5f0f\u672a\u542f\u7528\u6216\u6388\u6743\u5df2\u64a4\u9500", PhoneToolServerTest.toolText(refused));
            assertNull(shadowOf(context).getNextStartedActivity());

            ShizukuService.start(context).inThisProcess().allowPermission(true);
            Controls.call(phone, "setBackgroundMode", Map.of("mode", "shizuku"));
            Map<?, ?> opened = PhoneToolServerTest.call(socket, 2, "tools/call", open);
            assertFalse(PhoneToolServerTest.toolText(opened), PhoneToolServerTest.toolError(opened));
            NotesActivity notes = startedNotes();
            assertTrue(notes.getDisplay().getDisplayId() != android.view.Display.DEFAULT_DISPLAY);
            Map<?, ?> read = PhoneToolServerTest.call(socket, 3, "tools/call", "{\"name\":\"screen\",\"arguments\":{\"background\":true}}");
            assertEquals("\u5c4f\u5e55 b1\uff08\u540e\u53f0\u5c4f\uff09 \u00b7 DSH\uff08io.github.taldafen.dsh_app\uff09\n[1] TextView\u300cShopping list\u300d"
                    + "\n[2] EditText\u300cItem\u300d \u53ef\u8f93\u5165\n[3] Button\u300cSAVE\u300d\n[4] TextView\u300cDSH\u300d", PhoneToolServerTest.toolText(read));
            Map<?, ?> typed = PhoneToolServerTest.call(socket, 4, "tools/call",
                    "{\"name\":\"type\",\"arguments\":{\"screen\":\"b1\",\"id\":2,\"text\":\"milk\"}}");
            assertTrue(PhoneToolServerTest.toolText(typed).startsWith("\u5df2\u8f93\u5165\u300cmilk\u300d\u3002\n\n\u5c4f\u5e55 b2"));
            assertEquals("milk", notes.item.getText().toString());
            Map<?, ?> tapped = PhoneToolServerTest.call(socket, 5, "tools/call", "{\"name\":\"tap\",\"arguments\":{\"screen\":\"b2\",\"id\":3}}");
            assertTrue(PhoneToolServerTest.toolText(tapped), PhoneToolServerTest.toolText(tapped).startsWith(
                    "\u5df2\u70b9\u300cSAVE\u300d\u3002\n\n\u5c4f\u5e55 b3\uff08\u540e\u53f0\u5c4f\uff09 \u00b7 DSH\uff08io.github.taldafen.dsh_app\uff09\n[1] TextView\u300cSaved: milk\u300d"));
            assertEquals("Saved: milk", notes.status.getText().toString());
        } finally {
            control.bridge.stop();
        }
    }

    @Test
    public void actionsRefuseAMismatchedTargetAndAStaleObservation() throws Exception {
        BackgroundDisplay display = display(12L);
        NotesActivity notes = launchNotes(display);
        // Nothing observed since the launch: an index refers to nothing yet.
        assertEquals("staleSnapshot", Controls.offMain(() -> display.execute(tapAt(1, "Shopping list"))).getString("error"));
        BackgroundDisplay.Observation seen = Controls.offMain(display::observe);
        Element save = element(seen, "Button");
        // The index's expectation does not hold there.
        assertEquals("elementMissing", Controls.offMain(() -> display.execute(tapAt(save.getId(), "Delete"))).getString("error"));

        // The app relabels the button after the observation.
        notes.save.setText("Delete");
        Bundle mismatched = Controls.offMain(() -> display.tap(seen, save));
        assertEquals("targetMatchRefused", mismatched.getString("error"));
        assertTrue(mismatched.getString(Proto.ERROR_DETAIL), mismatched.getString(Proto.ERROR_DETAIL).contains("DELETE"));
        // By index, the observation no longer is what the display shows.
        assertEquals("staleSnapshot", Controls.offMain(() -> display.execute(tapAt(save.getId(), save.getLabel()))).getString("error"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Shopping list", notes.status.getText().toString());
        assertTrue(Controls.offMain(display::release));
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
