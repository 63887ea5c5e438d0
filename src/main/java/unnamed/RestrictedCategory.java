package unnamed;

public enum RestrictedCategory {
    SECRET("secret-field"),
    SYSTEM("system-page"),
    DENY_LIST("deny-list");

    private static final kotlin.enums.EnumEntries $ENTRIES = new EnumEntriesImpl(values());
    public static final RefusalLookup Companion = new RefusalLookup();
    private final String rule;

    RestrictedCategory(String rule) {
        this.rule = rule;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getRule() {
        return rule;
    }
}
