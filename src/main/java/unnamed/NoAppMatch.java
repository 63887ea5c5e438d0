package unnamed;

/** No installed app matches the name. */
public final class NoAppMatch {
    public static final NoAppMatch INSTANCE = new NoAppMatch();

    private NoAppMatch() {
    }
}
