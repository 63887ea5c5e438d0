package unnamed;

import java.io.IOException;

/** Reads media samples out of a container or elementary stream. read returns 0 to go on, -1 at the end. */
public interface Extractor {
    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();

    /** Why the last sniff did not recognise the stream; none by default. */
    default Object sniffFailureDetails() {
        return ArrayImmutableList.EMPTY;
    }
}
