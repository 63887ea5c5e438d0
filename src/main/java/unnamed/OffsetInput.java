package unnamed;

/** A value with the time stamp (ms) it was recorded at. */
public final class OffsetInput {
    public final long offset;
    public final Object target;

    public OffsetInput(long offset, Object target) {
        this.offset = offset;
        this.target = target;
    }
}
