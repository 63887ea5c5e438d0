package unnamed;

/** Not enough free space (bytes) for the conversion: what it needs and what is free. */
public final class InsufficientSpace extends ConversionResult {
    public final long need;
    public final long free;

    public InsufficientSpace(long need, long free) {
        this.need = need;
        this.free = free;
    }
}
