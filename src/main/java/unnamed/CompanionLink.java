package unnamed;

/** The companion connection that mirrors the phone's published prompts, while one is up. */
public final class CompanionLink {
    public static volatile CompanionChannel current;

    private CompanionLink() {
    }
}
