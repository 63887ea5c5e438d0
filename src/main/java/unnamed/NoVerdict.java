package unnamed;

/** The action needs neither a refusal nor a confirmation. */
public final class NoVerdict implements Verdict {
    public static final NoVerdict INSTANCE = new NoVerdict();

    private NoVerdict() {
    }
}
