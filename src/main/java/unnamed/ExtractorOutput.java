package unnamed;

/** Where an Extractor puts its tracks and seek map. */
public interface ExtractorOutput {
    /** The output of the track with this id, made on first use; type is the track type (1 audio, 2 video). */
    SampleSink track(int id, int type);

    /** No more tracks will be added. */
    void endTracks();

    void seekMap(UnseekableSeekMap seekMap);
}
