package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesPluginTest {
    private Application app;
    private ChannelTester dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Environment.isExternalStorageManager looks at the first external volume
        ShadowEnvironment.addExternalDir("sdcard");
        dart = new ChannelTester();
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void openHandsTheFileToAViewerThroughTheFileProvider() throws Exception {
        File file = new File(app.getCacheDir(), "report.txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        filter.addDataScheme("content");
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        assertEquals(null, dart.call("dsh/files", "open", args("path", file.getPath())));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("text/plain", started.getType());
        Uri uri = started.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("io.github.taldafen.dsh_app.files", uri.getAuthority());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            assertEquals("hello", out.toString("UTF-8"));
        }
    }

    @Test
    public void openOfAMissingFileFails() throws Exception {
        // (Every present file has a viewer: the app's own activity views content and file URIs of any type.)
        Object missing = dart.call("dsh/files", "open", args("path", "/nope/none.pdf"));
        assertEquals("missing", ((FlutterException) missing).code);
    }

    @Test
    public void saveToDownloadsWritesASanitisedNameThroughMediaStore() {
        File source = new File(app.getCacheDir(), "out.txt");
        try {
            Files.write(source.toPath(), "data".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // without a media provider the resolver numbers a test's inserts from 1
        Uri row = android.content.ContentUris.withAppendedId(
                android.provider.MediaStore.Downloads.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL_PRIMARY), 1);
        resolver.registerOutputStream(row, written);

        Object saved = dart.call("dsh/files", "saveToDownloads", args("path", source.getPath(), "name", "a/b:c?.txt"));

        assertEquals("Download/DSH-Go/b_c_.txt", saved);
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("b_c_.txt", values.get("_display_name"));
        assertEquals("text/plain", values.get("mime_type"));
        assertEquals("Download/DSH-Go", values.get("relative_path"));
        assertArrayEquals("data".getBytes(StandardCharsets.UTF_8), written.toByteArray());
    }

    @Test
    public void listOutputsNeedsStorageAccessAndSkipsHiddenFiles() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File outputs = new File(root, "Download/DSH-Go");
        new File(outputs, ".hidden").mkdirs();
        Files.write(new File(outputs, "b.txt").toPath(), new byte[] { 1, 2 });
        Files.write(new File(outputs, ".secret").toPath(), new byte[] { 1 });
        Files.write(new File(outputs, ".hidden/c.txt").toPath(), new byte[] { 1 });
        // not an all-files manager and no storage permission: nothing is listed
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        assertEquals(List.of(), dart.call("dsh/files", "listOutputs", args()));

        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        List<?> listed = (List<?>) dart.call("dsh/files", "listOutputs", args());

        assertEquals(1, listed.size());
        Map<?, ?> entry = (Map<?, ?>) listed.get(0);
        assertEquals("/sdcard/Download/DSH-Go/b.txt", entry.get("path"));
        assertEquals(2L, ((Number) entry.get("bytes")).longValue());
    }

    @Test
    public void resolveGuestMapsARuntimePathToItsFile() throws Exception {
        File rootfs = new File(app.getFilesDir(), "runtime/rootfs");
        File notes = new File(rootfs, "home/u/notes.txt");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), new byte[] { 1 });

        assertEquals(notes.getAbsolutePath(), dart.call("dsh/files", "resolveGuest", args("path", "/home/u/notes.txt")));
        assertEquals(null, dart.call("dsh/files", "resolveGuest", args("path", "/home/u/none.txt")));
        assertEquals(null, dart.call("dsh/files", "resolveGuest", args("path", "home/u/notes.txt")));
    }

    @Test
    public void pdfInfoOfANonPdfIsAFailureAndClosingThePdfsAnswersNothing() throws Exception {
        File file = new File(app.getCacheDir(), "not.pdf");
        Files.write(file.toPath(), "plain".getBytes(StandardCharsets.UTF_8));
        Object reply = dart.call("dsh/files", "pdfInfo", args("path", file.getPath()));
        assertEquals("failed", ((FlutterException) reply).code);
        assertEquals(null, dart.call("dsh/files", "pdfClose", null));
    }
}
