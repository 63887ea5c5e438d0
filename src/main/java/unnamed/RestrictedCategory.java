package unnamed;

public enum RestrictedCategory {
    SECRET("secret-field"),
    SYSTEM("system-page"),
    DENY_LIST("deny-list");

    private static final EntryList $ENTRIES = new ArrayEntryList(values());
    public static final RefusalLookup Companion = new RefusalLookup();
    private final String rule;

    RestrictedCategory(String rule) {
        this.rule = rule;
    }

    public static EntryList getEntries() {
        return $ENTRIES;
    }

    public final String getRule() {
        return rule;
    }
}
