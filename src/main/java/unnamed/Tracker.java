package unnamed;

/**
 * The output of an extractor: hands out a track output per id, is told when no more tracks come,
 * and receives the seek map. FilePickerUtils stands as the placeholder output that supports none.
 */
public interface Tracker {
    /** No more tracks will be requested. */
    void j();

    /** The output for the track with this id and type. */
    SampleSink o(int id, int type);

    /** Receives the seek map of the stream. */
    void q(UnseekableSeekMap seekMap);
}
