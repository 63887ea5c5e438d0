package unnamed;

/** A copy of a video track's format being changed, turned back into a format by {@link DecoderFormat#DecoderFormat(FormatBuilder)}. */
public final class FormatBuilder {
    public int width;
    public int height;
    public float pixelWidthHeightRatio;
    public int rotationDegrees;
    public String mimeType;
}
