package unnamed;

/** A byte position that an Extractor sets when it wants the input to continue elsewhere. */
public final class PositionHolder {
    public long position;

    public PositionHolder(long position) {
        this.position = position;
    }
}
