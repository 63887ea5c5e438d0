package unnamed;

/**
 * A value holder of several callers, chosen by kind. Kind 23: ShareHandler's outcome of one shared
 * file (primary the saved file or null, secondary its MIME type, tertiary its display name,
 * quaternary the reason it was skipped).
 */
public final class Dispatcher {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object quaternary;
    public final Object tertiary;

    public Dispatcher(int kind, Object primary, Object secondary, Object quaternary, Object tertiary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.quaternary = quaternary;
        this.tertiary = tertiary;
    }
}
