package unnamed;

/**
 * A preview of text that the screen shows cut short: the shown text, the full text it was cut
 * from, and the length it was cut at (FilePickerUtils.collectPreviews).
 */
public final class SourceSegment {
    public final String shown;
    public final String full;
    public final int limit;

    public SourceSegment(String shown, String full, int limit) {
        this.shown = shown;
        this.full = full;
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "SourceSegment(shown=" + this.shown + ", full=" + this.full + ", limit=" + this.limit + ")";
    }
}
