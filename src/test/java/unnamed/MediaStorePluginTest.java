package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaStorePluginTest {
    private Application app;
    private ChannelTester dart;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Environment.isExternalStorageManager looks at the first external volume
        ShadowEnvironment.addExternalDir("sdcard");
        dart = new ChannelTester(app, new MediaStorePlugin());
        activity = Robolectric.buildActivity(Activity.class).create().get();
        dart.engine.attachToActivity(activity);
    }

    @Test
    public void saveImageWritesAPublishedGalleryEntry() {
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // without a media provider the resolver numbers a test's inserts from 1
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1);
        resolver.registerOutputStream(row, written);
        Map<String, Object> args = new HashMap<>();
        args.put("bytes", new byte[] { 1, 2, 3 });
        args.put("mime", "image/png");
        args.put("name", " dir/cat:1.png ");

        assertEquals("Pictures/DSH Go/cat_1.png", dart.call("dsh/media", "saveImage", args));

        ContentValues inserted = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("cat_1.png", inserted.get(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Pictures/DSH Go", inserted.get(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(0, resolver.getUpdateStatements().get(0).getContentValues().get(MediaStore.MediaColumns.IS_PENDING));
        assertArrayEquals(new byte[] { 1, 2, 3 }, written.toByteArray());
    }

    @Test
    public void onlyGalleryImageTypesAndKnownVideoFilesAreSaved() throws Exception {
        Map<String, Object> image = new HashMap<>();
        image.put("bytes", new byte[] { 1 });
        image.put("mime", "image/tiff");
        assertEquals("invalid", ((FlutterException) dart.call("dsh/media", "saveImage", image)).code);

        File clip = new File(app.getCacheDir(), "clip.txt");
        Files.write(clip.toPath(), new byte[] { 1 });
        Map<String, Object> video = new HashMap<>();
        video.put("path", clip.getPath());
        assertEquals("invalid", ((FlutterException) dart.call("dsh/media", "saveVideoFile", video)).code);
        video.put("path", "clip.mp4");
        assertEquals("invalid", ((FlutterException) dart.call("dsh/media", "saveVideoFile", video)).code);
    }

    @Test
    public void photosAskForAccessAndADenialIsAnError() {
        // not an all-files manager, so reading photos needs the storage permission
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        Object[] reply = dart.send("dsh/media", "recentPhotos", new HashMap<>());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", asked[0]);

        dart.engine.getPlugins().onRequestPermissionsResult(1496, asked, new int[] { -1 });

        assertEquals("permission", ((FlutterException) ChannelTester.decode(reply)).code);
    }
}
