package io.github.taldafen.dsh_app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import io.github.taldafen.dsh_app.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /** Another app shares to ShareActivity; the result is what it hands on to MainActivity. */
    private static Intent forwarded(Intent send) {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<Uri> clipUris(Intent intent) {
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
            uris.add(intent.getClipData().getItemAt(i).getUri());
        }
        return uris;
    }

    @Test
    public void aSendGoesOnToMainActivityAsAShareWithItsFileGranted() {
        Uri file = Uri.parse("content://org.example.files/n1");
        Intent toMain = forwarded(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "look at this").putExtra(Intent.EXTRA_STREAM, file));

        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("io.github.taldafen.dsh_app.action.SHARE", toMain.getAction());
        assertEquals(Intent.ACTION_SEND, toMain.getStringExtra("io.github.taldafen.dsh_app.share.SENT_AS"));
        assertEquals("look at this", toMain.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", toMain.getType());
        assertEquals(List.of(file), clipUris(toMain));
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(flags, toMain.getFlags());
    }

    @Test
    public void theClipTakesEachStreamOnceUnlessTheSenderGaveOne() {
        Uri a = Uri.parse("content://org.example.files/a");
        Uri b = Uri.parse("content://org.example.files/b");
        Intent many = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*");
        many.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(a, b, a)));
        Intent toMain = forwarded(many);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, toMain.getStringExtra("io.github.taldafen.dsh_app.share.SENT_AS"));
        assertEquals(List.of(a, b), clipUris(toMain));

        Intent withClip = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, a);
        withClip.setClipData(ClipData.newRawUri("mine", b));
        assertEquals(List.of(b), clipUris(forwarded(withClip)));

        assertNull(forwarded(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "only text")).getClipData());
    }
}
