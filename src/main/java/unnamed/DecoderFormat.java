package unnamed;

/** The format of a video track: its size, the pixel aspect ratio and the rotation in degrees. */
public final class DecoderFormat {
    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;
    public final int rotationDegrees;
    /** The track's sample MIME type, when known (null otherwise). */
    public String mimeType;

    public DecoderFormat(int width, int height, float pixelWidthHeightRatio, int rotationDegrees) {
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.rotationDegrees = rotationDegrees;
    }
}
