package unnamed;

/** The key a MapSource is asked about: the name of a provider. */
public final class ProviderKey {
    public final String name;

    public ProviderKey(String name) {
        this.name = name;
    }
}
