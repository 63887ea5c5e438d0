package unnamed;

/**
 * Seeks in an Ogg stream (ExoPlayer's OggSeeker): length reads from the input for a pending seek
 * (-1 when none), createTimeSource gives the stream's seek map, onSeek starts a seek to a granule.
 */
public interface ByteSource2 {
    long length(ExtractorInput input);

    UnseekableSeekMap createTimeSource();

    void onSeek(long targetGranule);
}
