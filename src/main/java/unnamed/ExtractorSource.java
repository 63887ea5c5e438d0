package unnamed;

import android.net.Uri;

import java.util.Map;

/** Picks the extractor that reads a media stream and feeds it from a reader at a position. */
public interface ExtractorSource {
    void extract(DataReader reader, Uri uri, Map map, long position, long streamLength, ExtractorOutput output);

    /** The read position of the current input, or -1 before there is one. */
    long getPosition();
}
