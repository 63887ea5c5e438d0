package unnamed;

/**
 * No element of the frame matches the target.
 */
public final class NoMatch implements Resolution {
    public static final NoMatch INSTANCE = new NoMatch();

    private NoMatch() {
    }

    @Override
    public String toString() {
        return "NoMatch";
    }
}
