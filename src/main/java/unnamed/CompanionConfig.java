package unnamed;

/** The configured companion: the page to load for it. */
public final class CompanionConfig {
    public final Object url;

    public CompanionConfig(String url) {
        this.url = url;
    }
}
