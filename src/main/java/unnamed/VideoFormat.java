package unnamed;

/** The format of one track of a media stream: its id and, for video, its size (-1 when unknown). */
public final class VideoFormat {
    public final String id;
    public final int width;
    public final int height;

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
