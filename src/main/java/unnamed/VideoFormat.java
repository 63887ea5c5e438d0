package unnamed;

/** The format of one track of a media stream: its id and, for video, its size (-1 when unknown). */
public final class VideoFormat {
    public final String id;
    public final int width;
    public final int height;
    /** The track's language tag (null when unknown), its selection flags (1 default, 2 forced) and role flags. */
    public String language;
    public int selectionFlags;
    public int roleFlags;

    public VideoFormat(String id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + width + "x" + height + ")";
    }
}
