package unnamed;

/** The kind of a camera output stream, as the stream-combination tables name it. */
public enum SurfaceType {
    PRIV,
    YUV,
    JPEG,
    JPEG_R,
    RAW
}
