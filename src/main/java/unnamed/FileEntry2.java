/*
 * Holds a file known by a handle and a Uri, with its name, optional size and mime type, plus a
 * mutable stream and a closed flag. equals, hashCode and toString use only the five constructor
 * values, so stream and closed never affect equality or hashing. handle, uri, name and mime are
 * dereferenced directly and must not be null; size may be null.
 */
package unnamed;

import android.net.Uri;

import java.io.FileInputStream;

public final class FileEntry2 {
    public final String handle;

    public final Uri uri;

    /**
     * Declared volatile so a stream set on one thread is visible to reads on other threads.
     */
    public volatile FileInputStream stream;

    public final String name;

    public final Long size;

    public final String mime;

    public boolean closed;

    public FileEntry2(String handle, Uri uri, String name, Long size, String mime) {
        this.handle = handle;
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.mime = mime;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof FileEntry2)) {
                return false;
            } else {
                // size is the one field not dereferenced here, which matches the null check
                // hashCode makes for it.
                return handle.equals(((FileEntry2) other).handle) && uri.equals(((FileEntry2) other).uri) && name.equals(((FileEntry2) other).name) && Equality.equal(size, ((FileEntry2) other).size) && mime.equals(((FileEntry2) other).mime);
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int hash = handle.hashCode() * 31;
        hash = IdGenerator.combine((uri.hashCode() + hash) * 31, 31, name);
        Long size = this.size;
        int sizeHash;
        // A null size adds 0 to the hash, so entries with no size still hash consistently.
        if (size == null) {
            sizeHash = 0;
        } else {
            sizeHash = size.hashCode();
        }

        // The values fold in the order handle, uri, name, size, mime, each step multiplied by 31
        // before the next is added.
        return mime.hashCode() + (hash + sizeHash) * 31;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FileEntry(handle=");
        builder.append(this.handle);
        builder.append(", uri=");
        builder.append(this.uri);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", size=");
        builder.append(this.size);
        builder.append(", mime=");
        return builder.append(this.mime).append(")").toString();
    }
}
