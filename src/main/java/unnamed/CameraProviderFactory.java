package unnamed;

/**
 * A track format waiting to be reported to the platform's media metrics: the format, whether it
 * was reported already, and the playback session it belongs to (label). kind is the tag the
 * shrinker gave the merged holder.
 */
public final class CameraProviderFactory {
    public final Object format;
    public final boolean reported;
    public final Object label;
    public final int kind;

    public CameraProviderFactory(Object format, boolean reported, String label, int kind) {
        this.format = format;
        this.reported = reported;
        this.label = label;
        this.kind = kind;
    }
}
