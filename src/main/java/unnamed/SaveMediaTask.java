package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One save to the gallery, run off the platform thread; returns the saved path (or null when
 * MediaStore refused the entry). Kind 10: a video file copied to Movies/DSH Go, as the image path
 * writes Pictures/DSH Go; kind 11: image bytes.
 */
public final class SaveMediaTask implements Function0 {
    public final int kind;
    public final MediaStorePlugin plugin;
    public final Object source;
    public final String name;
    public final String mime;

    public SaveMediaTask(MediaStorePlugin plugin, Object source, String name, String mime, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.source = source;
        this.name = name;
        this.mime = mime;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 10:
                return saveVideo((File) this.source);
            case 11:
                return this.plugin.saveImageToGallery(this.name, this.mime, (byte[]) this.source);
            default:
                throw new IllegalStateException("SaveMediaTask kind " + this.kind);
        }
    }

    private String saveVideo(File video) {
        try {
            ContentResolver resolver = this.plugin.context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, this.name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, this.mime);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/DSH Go");
            values.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(1));
            Uri uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            if (uri == null) {
                MediaLog.warn("MediaStore refused the video");
                return null;
            }
            try {
                try (InputStream input = new FileInputStream(video); OutputStream output = resolver.openOutputStream(uri)) {
                    if (output == null) {
                        throw new IOException("cannot write " + uri);
                    }
                    StreamUtils.copy(input, output, 65536);
                }
                ContentValues published = new ContentValues();
                published.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(0));
                if (resolver.update(uri, published, null, null) <= 0) {
                    throw new IOException("cannot publish video");
                }
            } catch (Exception e) {
                resolver.delete(uri, null, null);
                throw e;
            }
            String stored = this.name;
            try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DISPLAY_NAME }, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    stored = cursor.getString(0);
                }
            }
            return Environment.DIRECTORY_MOVIES + "/DSH Go/" + stored;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
