package unnamed;

/** A holder of a bundled library's name, whose version ResultCallable's default kind looks up. */
public final class SourceThree {
    public final String source;

    public SourceThree(String source) {
        this.source = source;
    }
}
