package unnamed;

/**
 * A renderer of one track type of a player (C.TRACK_TYPE_*: 1 audio, 2 video, 3 text, 4 image,
 * 5 metadata, 6 camera motion), and the reading of a renderer's format support flags.
 */
public abstract class MediaRenderer {
    public final int trackType;

    protected MediaRenderer(int trackType) {
        this.trackType = trackType;
    }

    /**
     * Whether a format can be played given the renderer's support flags: the low three bits are 4
     * when it is handled, and 3 when it exceeds the renderer's capabilities, which is enough only
     * when allowExceedsCapabilities is set.
     */
    public static boolean isFormatSupported(int formatSupport, boolean allowExceedsCapabilities) {
        int support = formatSupport & 7;
        return support == 4 || (allowExceedsCapabilities && support == 3);
    }
}
