package unnamed;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One picked file: its path (the content URI when referenced in place), display name, URI, size in
 * bytes (null when unknown) and, when asked for, the access granted on it.
 */
public final class PickedFile implements Serializable {
    public final String path;
    public final String name;
    public final transient Uri uri;
    public final Long size;
    public final HashMap access;

    public PickedFile(String path, String name, Uri uri, Long size, HashMap access) {
        this.path = path;
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.access = access;
    }

    /** The file as the Dart side receives it. */
    public HashMap toMap() {
        HashMap map = new HashMap();
        map.put("path", this.path);
        map.put("name", this.name);
        map.put("identifier", this.uri != null ? this.uri.toString() : null);
        map.put("size", this.size);
        if (this.access != null) {
            map.put("access", this.access);
        }
        return map;
    }
}
