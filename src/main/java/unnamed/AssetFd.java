package unnamed;

import android.content.res.AssetFileDescriptor;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** An opened asset stored uncompressed in the APK: its descriptor with the asset's offset and length. */
public final class AssetFd implements Closeable {
    public final AssetFileDescriptor descriptor;

    public AssetFd(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public final long getLength() {
        return this.descriptor.getLength();
    }

    /** The asset's bytes, from its start offset to its end; closing it closes the descriptor. */
    public final InputStream openStream() throws IOException {
        return this.descriptor.createInputStream();
    }

    @Override
    public final void close() throws IOException {
        this.descriptor.close();
    }
}
