package unnamed;

import kotlin.jvm.functions.Function0;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.XZInputStream;

/** Opens packed runtime assets for extraction. */
public final class StreamOpeners {
    private StreamOpeners() {
    }

    /**
     * Opens the .xz asset through its descriptor (opener gives an AssetFd) and returns the
     * unpacked bytes; an asset packed as several concatenated .xz streams reads as one. Packed
     * bytes read are counted to progress.
     */
    public static InputStream openSplitStreams(Function0 opener, ProgressCollector progress) throws IOException {
        AssetFd fd = (AssetFd) opener.invoke();
        try {
            InputStream packed = new BufferedInputStream(progress.counting(fd.openStream()), 1 << 16);
            return new XZInputStream(packed);
        } catch (IOException | RuntimeException e) {
            fd.close();
            throw e;
        }
    }
}
