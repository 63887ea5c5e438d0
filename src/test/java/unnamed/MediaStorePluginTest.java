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
        dart = new ChannelTester();
        activity = dart.activity.get();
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
    public void saveVideoFileCopiesTheClipIntoMovies() throws Exception {
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1), written);
        File clip = new File(app.getCacheDir(), "take.MOV");
        Files.write(clip.toPath(), new byte[] { 4, 5 });
        Map<String, Object> args = new HashMap<>();
        args.put("path", clip.getPath());

        assertEquals("Movies/DSH Go/take.MOV", dart.call("dsh/media", "saveVideoFile", args));
        assertEquals("video/quicktime", resolver.getInsertStatements().get(0).getContentValues().get(MediaStore.MediaColumns.MIME_TYPE));
        assertArrayEquals(new byte[] { 4, 5 }, written.toByteArray());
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

    /** The media store of a phone with one photo: id 5, a 200 x 100 PNG. */
    public static class Gallery extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Map<String, Object> row = Map.of("_id", 5L, "_display_name", "cat.png", "datetaken", 0L,
                    "date_added", 1700000000L, "bucket_display_name", "Camera", "width", 200, "height", 100);
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            if (!"5".equals(uri.getLastPathSegment())) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            try {
                File photo = File.createTempFile("photo", ".png");
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                    android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)
                            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                }
                return android.os.ParcelFileDescriptor.open(photo, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.IOException e) {
                throw new java.io.FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void recentPhotosListTheGalleryAndReadPhotoGivesAThumbnail() {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Map<String, Object> recent = new HashMap<>();
        recent.put("limit", 0);
        java.util.List<?> photos = (java.util.List<?>) dart.call("dsh/media", "recentPhotos", recent);
        assertEquals(1, photos.size());
        Map<?, ?> photo = (Map<?, ?>) photos.get(0);
        assertEquals("5", photo.get("id"));
        assertEquals("cat.png", photo.get("name"));
        assertEquals(1700000000000L, ((Number) photo.get("taken_at_ms")).longValue());
        assertEquals("Camera", photo.get("album"));

        Map<String, Object> read = new HashMap<>();
        read.put("id", photo.get("id"));
        read.put("maxEdge", 10);
        Map<?, ?> thumbnail = (Map<?, ?>) dart.call("dsh/media", "readPhoto", read);
        assertEquals("image/jpeg", thumbnail.get("mime_type"));
        assertEquals(64, thumbnail.get("width"));
        assertEquals(32, thumbnail.get("height"));
        read.put("id", "6");
        assertEquals("missing", ((FlutterException) dart.call("dsh/media", "readPhoto", read)).code);
        read.put("id", "cat");
        assertEquals("invalid", ((FlutterException) dart.call("dsh/media", "readPhoto", read)).code);
    }

    @Test
    public void photosAskForAccessAndADenialIsAnError() {
        // not an all-files manager, so reading photos needs the storage permission
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        Object[] reply = dart.send("dsh/media", "recentPhotos", new HashMap<>());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_MEDIA_IMAGES", asked.requestedPermissions[0]);

        // The user denies; Android hands the answer to MainActivity.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { -1 });

        assertEquals("permission", ((FlutterException) ChannelTester.decode(reply)).code);
    }
}
