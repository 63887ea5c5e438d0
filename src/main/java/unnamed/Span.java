package unnamed;

public final class Span {
    public static final Span ZERO;
    public final long start;
    public final long end;

    static {
        Span zero = new Span(0L, 0L);
        new Span(Long.MAX_VALUE, Long.MAX_VALUE);
        new Span(Long.MAX_VALUE, 0L);
        new Span(0L, Long.MAX_VALUE);
        ZERO = zero;
    }

    public Span(long start, long end) {
        Checks.checkArgument(start >= 0L);
        Checks.checkArgument(end >= 0L);
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Span span = (Span) obj;
        return this.start == span.start && this.end == span.end;
    }

    @Override
    public final int hashCode() {
        return ((int) this.start) * 31 + (int) this.end;
    }
}
