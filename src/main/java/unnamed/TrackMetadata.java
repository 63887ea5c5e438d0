package unnamed;

/** The metadata a media file carries: title, artist, album artist and embedded artwork, each null when absent. */
public final class TrackMetadata {
    public static final TrackMetadata EMPTY = new TrackMetadata(null, null, null, null);

    public final CharSequence title;
    public final CharSequence artist;
    public final CharSequence albumArtist;
    public final byte[] artworkData;

    public TrackMetadata(CharSequence title, CharSequence artist, CharSequence albumArtist, byte[] artworkData) {
        this.title = title;
        this.artist = artist;
        this.albumArtist = albumArtist;
        this.artworkData = artworkData;
    }
}
