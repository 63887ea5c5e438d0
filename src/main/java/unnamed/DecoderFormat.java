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

    public DecoderFormat(FormatBuilder builder) {
        this(builder.width, builder.height, builder.pixelWidthHeightRatio, builder.rotationDegrees);
        this.mimeType = builder.mimeType;
    }

    /** A builder holding this format's values, to make a changed copy. */
    public final FormatBuilder toBuilder() {
        FormatBuilder builder = new FormatBuilder();
        builder.width = width;
        builder.height = height;
        builder.pixelWidthHeightRatio = pixelWidthHeightRatio;
        builder.rotationDegrees = rotationDegrees;
        builder.mimeType = mimeType;
        return builder;
    }
}
