package unnamed;

/** A group of tracks that carry the same content in different formats; type is the track type. */
public final class FormatInfo {
    public final String id;
    public final int type;
    public final int length;
    public final VideoFormat[] formats;

    public FormatInfo(String id, int type, VideoFormat... formats) {
        this.id = id;
        this.type = type;
        this.formats = formats;
        this.length = formats.length;
    }

    public VideoFormat getFormat(int index) {
        return this.formats[index];
    }
}
