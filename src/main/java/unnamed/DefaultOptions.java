package unnamed;

/** The default priority rule for request keys: a value set later replaces an earlier one. */
public final class DefaultOptions implements KeyMapper {
    public static final DefaultOptions INSTANCE = new DefaultOptions();

    private DefaultOptions() {
    }

    @Override
    public String toString() {
        return "DefaultOptions";
    }
}
