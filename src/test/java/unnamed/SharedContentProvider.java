package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Another app's provider for tests: serves the files put in, under a display name and a type. */
public class SharedContentProvider extends ContentProvider {
    static final String AUTHORITY = "org.example.files";
    static final Map<String, Object[]> FILES = new HashMap<>();

    /** Serves bytes as content://org.example.files/<id>; a size of -1 reports none. */
    static Uri put(String id, String name, String mime, byte[] bytes, long size) {
        FILES.put(id, new Object[] { name, mime, bytes, size });
        return Uri.parse("content://" + AUTHORITY + "/" + id);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        Object[] file = FILES.get(uri.getLastPathSegment());
        if (file == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] { "_display_name", "_size" });
        cursor.addRow(new Object[] { file[0], ((Long) file[3]) < 0 ? null : file[3] });
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Object[] file = FILES.get(uri.getLastPathSegment());
        return file == null ? null : (String) file[1];
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Object[] file = FILES.get(uri.getLastPathSegment());
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            File copy = File.createTempFile("shared", ".bin");
            Files.write(copy.toPath(), (byte[]) file[2]);
            return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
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
