package unnamed;

/**
 * One entry of a pending skill run that covers the steps from its span's start up to, not
 * including, end (SkillRunTracker.filterCovering keeps those covering a step index).
 */
public final class RangeEntry {
    public final Span span;
    public final int end;

    public RangeEntry(Span span, int end) {
        this.span = span;
        this.end = end;
    }

    public static final class Span {
        public final int start;

        public Span(int start) {
            this.start = start;
        }
    }
}
