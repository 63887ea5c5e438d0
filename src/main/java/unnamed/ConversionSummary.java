package unnamed;

/** The names turned into files, whether the whole tree was done, and whether an I/O error stopped it. */
public final class ConversionSummary extends ConversionResult {
    public final int count;
    public final boolean complete;
    public final boolean ioError;

    public ConversionSummary(int count, boolean complete, boolean ioError) {
        this.count = count;
        this.complete = complete;
        this.ioError = ioError;
    }
}
